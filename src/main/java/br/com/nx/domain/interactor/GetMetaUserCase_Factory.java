/*
 * Creates GetMetaUserCase objects for the dependency graph by resolving a SubscribeOn, an
 * ObserveOn and a MetasRepository from providers, constructing the use case, and then running the
 * members injector on it. get() itself keeps no instance and builds a new object on every call, so
 * the @PerActivity scope on GetMetaUserCase is not applied inside this class.
 */
package br.com.nx.domain.interactor;

import br.com.nx.domain.repository.MetasRepository;
import br.com.nx.domain.schedulers.ObserveOn;
import br.com.nx.domain.schedulers.SubscribeOn;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetMetaUserCase_Factory implements Factory<GetMetaUserCase> {
  private final MembersInjector<GetMetaUserCase> getMetaUserCaseMembersInjector;

  private final Provider<SubscribeOn> subscribeOnProvider;

  private final Provider<ObserveOn> observeOnProvider;

  private final Provider<MetasRepository> metasRepositoryProvider;

  public GetMetaUserCase_Factory(
      MembersInjector<GetMetaUserCase> getMetaUserCaseMembersInjector,
      Provider<SubscribeOn> subscribeOnProvider,
      Provider<ObserveOn> observeOnProvider,
      Provider<MetasRepository> metasRepositoryProvider) {
    assert getMetaUserCaseMembersInjector != null;
    this.getMetaUserCaseMembersInjector = getMetaUserCaseMembersInjector;
    assert subscribeOnProvider != null;
    this.subscribeOnProvider = subscribeOnProvider;
    assert observeOnProvider != null;
    this.observeOnProvider = observeOnProvider;
    assert metasRepositoryProvider != null;
    this.metasRepositoryProvider = metasRepositoryProvider;
  }

  @Override
  public GetMetaUserCase get() {
    // Constructor injection happens first and member injection second, on the finished object; the
    // injector's return value is what callers receive.
    return MembersInjectors.injectMembers(
        getMetaUserCaseMembersInjector,
        new GetMetaUserCase(
            subscribeOnProvider.get(), observeOnProvider.get(), metasRepositoryProvider.get()));
  }

  public static Factory<GetMetaUserCase> create(
      MembersInjector<GetMetaUserCase> getMetaUserCaseMembersInjector,
      Provider<SubscribeOn> subscribeOnProvider,
      Provider<ObserveOn> observeOnProvider,
      Provider<MetasRepository> metasRepositoryProvider) {
    return new GetMetaUserCase_Factory(
        getMetaUserCaseMembersInjector, subscribeOnProvider, observeOnProvider, metasRepositoryProvider);
  }
}
