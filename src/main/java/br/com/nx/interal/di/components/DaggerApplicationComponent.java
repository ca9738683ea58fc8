/*
 * Wires the app-wide graph from one ApplicationModule: the application context feeds a SQLite read
 * helper, which backs a client store and a merchandise-group store; each store feeds a data
 * repository that the module exposes as the domain repository, alongside the two scheduler
 * bindings. Every module-provided binding is wrapped in DoubleCheck, so it is built on first
 * request and reused for the life of this component. The helper, SQLite store and data-repository
 * factories in between are unscoped and build a new object on each get. Provision methods just
 * call get on the scoped providers, which is how the activity component reaches the shared
 * repositories and schedulers.
 */
package br.com.nx.interal.di.components;

import android.content.Context;

import br.com.nx.data.repository.ClienteDataRepository;
import br.com.nx.data.repository.ClienteDataRepository_Factory;
import br.com.nx.data.repository.GrupoDeMercadoriaDataRepository;
import br.com.nx.data.repository.GrupoDeMercadoriaDataRepository_Factory;
import br.com.nx.data.repository.datasource.ClienteDataStore;
import br.com.nx.data.repository.datasource.GrupoMercadoriaDataStore;
import br.com.nx.data.repository.datasource.sqlite.ClienteDataStoreSqlite;
import br.com.nx.data.repository.datasource.sqlite.ClienteDataStoreSqlite_Factory;
import br.com.nx.data.repository.datasource.sqlite.GrupoDeMercadoriaStoreSqlite;
import br.com.nx.data.repository.datasource.sqlite.GrupoDeMercadoriaStoreSqlite_Factory;
import br.com.nx.data.repository.datasource.sqlite.ReadSqliteDbHelper;
import br.com.nx.data.repository.datasource.sqlite.ReadSqliteDbHelper_Factory;
import br.com.nx.domain.repository.ClienteRepository;
import br.com.nx.domain.repository.GrupoDeMercadoriaRepository;
import br.com.nx.domain.schedulers.ObserveOn;
import br.com.nx.domain.schedulers.SubscribeOn;
import br.com.nx.interal.di.modules.ApplicationModule;
import br.com.nx.interal.di.modules.ApplicationModule_ProvideApplicationContextFactory;
import br.com.nx.interal.di.modules.ApplicationModule_ProvideClienteDataStoreFactory;
import br.com.nx.interal.di.modules.ApplicationModule_ProvideClienteRepositoryFactory;
import br.com.nx.interal.di.modules.ApplicationModule_ProvideGrupoDeMercadoriaRepositoryFactory;
import br.com.nx.interal.di.modules.ApplicationModule_ProvideGrupoMercadoriaDataStoreFactory;
import br.com.nx.interal.di.modules.ApplicationModule_ProvideObserveOnFactory;
import br.com.nx.interal.di.modules.ApplicationModule_ProvideSubscribeOnFactory;
import br.com.nx.presentation.view.activity.BaseActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Context> provideApplicationContextProvider;
  private Provider<ReadSqliteDbHelper> readSqliteDbHelperProvider;
  private Provider<ClienteDataStoreSqlite> clienteDataStoreSqliteProvider;
  private Provider<ClienteDataStore> provideClienteDataStoreProvider;
  private Provider<ClienteDataRepository> clienteDataRepositoryProvider;
  private Provider<ClienteRepository> provideClienteRepositoryProvider;
  private Provider<GrupoDeMercadoriaStoreSqlite> grupoDeMercadoriaStoreSqliteProvider;
  private Provider<GrupoMercadoriaDataStore> provideGrupoMercadoriaDataStoreProvider;
  private Provider<GrupoDeMercadoriaDataRepository> grupoDeMercadoriaDataRepositoryProvider;
  private Provider<GrupoDeMercadoriaRepository> provideGrupoDeMercadoriaRepositoryProvider;
  private Provider<SubscribeOn> provideSubscribeOnProvider;
  private Provider<ObserveOn> provideObserveOnProvider;

  private DaggerApplicationComponent(Builder builder) {
    // build() is the only caller and passes itself; the assert runs only when JVM assertions are
    // enabled.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each factory captures the provider fields it depends on, so the order here follows the chain
   * context, helper, store, data repository, repository; moving a line above its dependency would
   * capture a null provider.
   */
  private void initialize(final Builder builder) {

    this.provideApplicationContextProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideApplicationContextFactory.create(
                builder.applicationModule));

    // Unscoped: every store built through this provider gets its own ReadSqliteDbHelper, so the
    // client store and the merchandise-group store do not share one helper instance.
    this.readSqliteDbHelperProvider =
        ReadSqliteDbHelper_Factory.create(
            MembersInjectors.<ReadSqliteDbHelper>noOp(), provideApplicationContextProvider);

    this.clienteDataStoreSqliteProvider =
        ClienteDataStoreSqlite_Factory.create(readSqliteDbHelperProvider);

    // The module method receives the SQLite store and returns it as the ClienteDataStore binding;
    // DoubleCheck makes the result one shared instance.
    this.provideClienteDataStoreProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideClienteDataStoreFactory.create(
                builder.applicationModule, clienteDataStoreSqliteProvider));

    this.clienteDataRepositoryProvider =
        ClienteDataRepository_Factory.create(provideClienteDataStoreProvider);

    // Scoping here is what makes clienteRepository() return the same repository on every call; the
    // unscoped ClienteDataRepository underneath is built only when this provider first resolves.
    this.provideClienteRepositoryProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideClienteRepositoryFactory.create(
                builder.applicationModule, clienteDataRepositoryProvider));

    // Mirrors the client chain: a new helper from the unscoped provider, then a store scoped by
    // the module binding below.
    this.grupoDeMercadoriaStoreSqliteProvider =
        GrupoDeMercadoriaStoreSqlite_Factory.create(readSqliteDbHelperProvider);

    this.provideGrupoMercadoriaDataStoreProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideGrupoMercadoriaDataStoreFactory.create(
                builder.applicationModule, grupoDeMercadoriaStoreSqliteProvider));

    this.grupoDeMercadoriaDataRepositoryProvider =
        GrupoDeMercadoriaDataRepository_Factory.create(provideGrupoMercadoriaDataStoreProvider);

    this.provideGrupoDeMercadoriaRepositoryProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideGrupoDeMercadoriaRepositoryFactory.create(
                builder.applicationModule, grupoDeMercadoriaDataRepositoryProvider));

    // Both schedulers are module bindings with no inputs, memoized so dependent components always
    // receive the same SubscribeOn and ObserveOn.
    this.provideSubscribeOnProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideSubscribeOnFactory.create(builder.applicationModule));

    this.provideObserveOnProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideObserveOnFactory.create(builder.applicationModule));
  }

  /**
   * BaseActivity has no members to inject, so this call leaves the activity unchanged.
   */
  @Override
  public void inject(BaseActivity activity) {
    MembersInjectors.<BaseActivity>noOp().injectMembers(activity);
  }

  @Override
  public Context context() {
    // Returns the memoized context; the first call asks the module and later calls reuse that
    // value.
    return provideApplicationContextProvider.get();
  }

  @Override
  public ClienteRepository clienteRepository() {
    return provideClienteRepositoryProvider.get();
  }

  @Override
  public ClienteDataStore clienteDataStore() {
    return provideClienteDataStoreProvider.get();
  }

  @Override
  public GrupoDeMercadoriaRepository grupoDeMercadoriasRepository() {
    return provideGrupoDeMercadoriaRepositoryProvider.get();
  }

  @Override
  public GrupoMercadoriaDataStore grupoMercadoriaDataStore() {
    return provideGrupoMercadoriaDataStoreProvider.get();
  }

  @Override
  public SubscribeOn subscribeOn() {
    return provideSubscribeOnProvider.get();
  }

  @Override
  public ObserveOn observeOn() {
    return provideObserveOnProvider.get();
  }

  /**
   * applicationModule is the only required input; the setter rejects null at once and build throws
   * IllegalStateException if it was never set.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
