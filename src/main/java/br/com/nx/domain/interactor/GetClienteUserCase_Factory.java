/*
 * Builds a new GetClienteUserCase on each get() call: it pulls a SubscribeOn, an ObserveOn and a
 * ClienteRepository from their providers, passes them to the @Inject constructor, then runs the
 * members injector over the result and returns it. The static create method wires the four
 * dependencies into a Factory. Every returned instance starts with clienteId 0, so callers must
 * use setCliente before the use case builds its observable.
 */
package br.com.nx.domain.interactor;

import br.com.nx.domain.repository.ClienteRepository;
import br.com.nx.domain.schedulers.ObserveOn;
import br.com.nx.domain.schedulers.SubscribeOn;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetClienteUserCase_Factory implements Factory<GetClienteUserCase> {
  private final MembersInjector<GetClienteUserCase> getClienteUserCaseMembersInjector;

  private final Provider<SubscribeOn> subscribeOnProvider;

  private final Provider<ObserveOn> observeOnProvider;

  private final Provider<ClienteRepository> clienteRepositoryProvider;

  public GetClienteUserCase_Factory(
      MembersInjector<GetClienteUserCase> getClienteUserCaseMembersInjector,
      Provider<SubscribeOn> subscribeOnProvider,
      Provider<ObserveOn> observeOnProvider,
      Provider<ClienteRepository> clienteRepositoryProvider) {
    // These null checks are Java asserts, so they only fire when assertions are enabled; otherwise
    // a null provider is stored and fails later inside get().
    assert getClienteUserCaseMembersInjector != null;
    this.getClienteUserCaseMembersInjector = getClienteUserCaseMembersInjector;
    assert subscribeOnProvider != null;
    this.subscribeOnProvider = subscribeOnProvider;
    assert observeOnProvider != null;
    this.observeOnProvider = observeOnProvider;
    assert clienteRepositoryProvider != null;
    this.clienteRepositoryProvider = clienteRepositoryProvider;
  }

  @Override
  public GetClienteUserCase get() {
    return MembersInjectors.injectMembers(
        getClienteUserCaseMembersInjector,
        new GetClienteUserCase(
            subscribeOnProvider.get(), observeOnProvider.get(), clienteRepositoryProvider.get()));
  }

  public static Factory<GetClienteUserCase> create(
      MembersInjector<GetClienteUserCase> getClienteUserCaseMembersInjector,
      Provider<SubscribeOn> subscribeOnProvider,
      Provider<ObserveOn> observeOnProvider,
      Provider<ClienteRepository> clienteRepositoryProvider) {
    return new GetClienteUserCase_Factory(
        getClienteUserCaseMembersInjector, subscribeOnProvider, observeOnProvider, clienteRepositoryProvider);
  }
}
