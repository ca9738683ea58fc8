/*
 * Supplies the GrupoMercadoriaDataStore binding: get() obtains a GrupoDeMercadoriaStoreSqlite from
 * the provider, passes it to ApplicationModule.provideGrupoMercadoriaDataStore, which returns that
 * same object under the data-store interface, and rejects null. The module and provider are fixed
 * at construction and no other state is held.
 */
package br.com.nx.interal.di.modules;

import br.com.nx.data.repository.datasource.GrupoMercadoriaDataStore;
import br.com.nx.data.repository.datasource.sqlite.GrupoDeMercadoriaStoreSqlite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideGrupoMercadoriaDataStoreFactory
    implements Factory<GrupoMercadoriaDataStore> {
  private final ApplicationModule module;

  private final Provider<GrupoDeMercadoriaStoreSqlite> grupoDeMercadoriaStoreSqliteProvider;

  public ApplicationModule_ProvideGrupoMercadoriaDataStoreFactory(
      ApplicationModule module,
      Provider<GrupoDeMercadoriaStoreSqlite> grupoDeMercadoriaStoreSqliteProvider) {
    // Enforced only with assertions enabled; otherwise a null module or provider is stored and
    // fails at the first get().
    assert module != null;
    this.module = module;
    assert grupoDeMercadoriaStoreSqliteProvider != null;
    this.grupoDeMercadoriaStoreSqliteProvider = grupoDeMercadoriaStoreSqliteProvider;
  }

  @Override
  public GrupoMercadoriaDataStore get() {
    // The provider is consulted on every call since no instance is kept here; a null result raises
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideGrupoMercadoriaDataStore(grupoDeMercadoriaStoreSqliteProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor, returning the factory typed as
   * Factory<GrupoMercadoriaDataStore>.
   */
  public static Factory<GrupoMercadoriaDataStore> create(
      ApplicationModule module,
      Provider<GrupoDeMercadoriaStoreSqlite> grupoDeMercadoriaStoreSqliteProvider) {
    return new ApplicationModule_ProvideGrupoMercadoriaDataStoreFactory(
        module, grupoDeMercadoriaStoreSqliteProvider);
  }
}
