/*
 * Supplies GetGruposDeMercadoriaUserCase instances to the dependency graph: get() asks each of the
 * three providers for a value, calls the @Inject constructor with them in order (SubscribeOn,
 * ObserveOn, repository), and then passes the new object through the members injector, whose
 * return value is handed back. No instance is cached here, so each get() yields a separate use
 * case and triggers fresh provider lookups; any sharing depends on the providers passed in.
 * create() is a static shortcut for the constructor.
 */
package br.com.nx.domain.interactor;

import br.com.nx.domain.repository.GrupoDeMercadoriaRepository;
import br.com.nx.domain.schedulers.ObserveOn;
import br.com.nx.domain.schedulers.SubscribeOn;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetGruposDeMercadoriaUserCase_Factory implements Factory<GetGruposDeMercadoriaUserCase> {
  private final MembersInjector<GetGruposDeMercadoriaUserCase> getGruposDeMercadoriaUserCaseMembersInjector;

  private final Provider<SubscribeOn> subscribeOnProvider;

  private final Provider<ObserveOn> observeOnProvider;

  private final Provider<GrupoDeMercadoriaRepository> grupoDeMercadoriaRepositoryProvider;

  public GetGruposDeMercadoriaUserCase_Factory(
      MembersInjector<GetGruposDeMercadoriaUserCase> getGruposDeMercadoriaUserCaseMembersInjector,
      Provider<SubscribeOn> subscribeOnProvider,
      Provider<ObserveOn> observeOnProvider,
      Provider<GrupoDeMercadoriaRepository> grupoDeMercadoriaRepositoryProvider) {
    // The null checks are Java asserts and only run when assertions are enabled; without them a
    // null provider surfaces as a NullPointerException on the first get().
    assert getGruposDeMercadoriaUserCaseMembersInjector != null;
    this.getGruposDeMercadoriaUserCaseMembersInjector = getGruposDeMercadoriaUserCaseMembersInjector;
    assert subscribeOnProvider != null;
    this.subscribeOnProvider = subscribeOnProvider;
    assert observeOnProvider != null;
    this.observeOnProvider = observeOnProvider;
    assert grupoDeMercadoriaRepositoryProvider != null;
    this.grupoDeMercadoriaRepositoryProvider = grupoDeMercadoriaRepositoryProvider;
  }

  @Override
  public GetGruposDeMercadoriaUserCase get() {
    return MembersInjectors.injectMembers(
        getGruposDeMercadoriaUserCaseMembersInjector,
        new GetGruposDeMercadoriaUserCase(
            subscribeOnProvider.get(),
            observeOnProvider.get(),
            grupoDeMercadoriaRepositoryProvider.get()));
  }

  public static Factory<GetGruposDeMercadoriaUserCase> create(
      MembersInjector<GetGruposDeMercadoriaUserCase> getGruposDeMercadoriaUserCaseMembersInjector,
      Provider<SubscribeOn> subscribeOnProvider,
      Provider<ObserveOn> observeOnProvider,
      Provider<GrupoDeMercadoriaRepository> grupoDeMercadoriaRepositoryProvider) {
    return new GetGruposDeMercadoriaUserCase_Factory(
        getGruposDeMercadoriaUserCaseMembersInjector, subscribeOnProvider, observeOnProvider, grupoDeMercadoriaRepositoryProvider);
  }
}
