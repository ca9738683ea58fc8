/*
 * Supplies GrupoDeMercadoriaDataRepository to dagger. The static create wraps a provider of the
 * data store, and every get() constructs a new repository from the store that provider hands back
 * on that call.
 */
package br.com.nx.data.repository;

import br.com.nx.data.repository.datasource.GrupoMercadoriaDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GrupoDeMercadoriaDataRepository_Factory implements Factory<GrupoDeMercadoriaDataRepository> {
  private final Provider<GrupoMercadoriaDataStore> grupoMercadoriaDataStoreProvider;

  public GrupoDeMercadoriaDataRepository_Factory(Provider<GrupoMercadoriaDataStore> grupoMercadoriaDataStoreProvider) {  
    // This check is active only with assertions enabled; without them a null provider is stored
    // and fails only when get() dereferences it.
    assert grupoMercadoriaDataStoreProvider != null;
    this.grupoMercadoriaDataStoreProvider = grupoMercadoriaDataStoreProvider;
  }

  @Override
  public GrupoDeMercadoriaDataRepository get() {  
    return new GrupoDeMercadoriaDataRepository(grupoMercadoriaDataStoreProvider.get());
  }

  public static Factory<GrupoDeMercadoriaDataRepository> create(Provider<GrupoMercadoriaDataStore> grupoMercadoriaDataStoreProvider) {  
    return new GrupoDeMercadoriaDataRepository_Factory(grupoMercadoriaDataStoreProvider);
  }
}
