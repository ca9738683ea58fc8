/*
 * Supplies MetasDataRepository to dagger. create wraps a MetaDataStore provider, and each get()
 * asks that provider for a store and wraps it in a new repository.
 */
package br.com.nx.data.repository;

import br.com.nx.data.repository.datasource.MetaDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MetasDataRepository_Factory implements Factory<MetasDataRepository> {
  private final Provider<MetaDataStore> metaDataStoreProvider;

  public MetasDataRepository_Factory(Provider<MetaDataStore> metaDataStoreProvider) {  
    // This check runs only when assertions are enabled; otherwise a null provider goes unnoticed
    // until get() is called.
    assert metaDataStoreProvider != null;
    this.metaDataStoreProvider = metaDataStoreProvider;
  }

  @Override
  public MetasDataRepository get() {  
    return new MetasDataRepository(metaDataStoreProvider.get());
  }

  public static Factory<MetasDataRepository> create(Provider<MetaDataStore> metaDataStoreProvider) {  
    return new MetasDataRepository_Factory(metaDataStoreProvider);
  }
}
