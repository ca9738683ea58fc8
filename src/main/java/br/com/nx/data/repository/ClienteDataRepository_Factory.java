/*
 * Supplies ClienteDataRepository to dagger. create wraps a provider of the store, and each get()
 * builds a new repository around whatever that provider returns at that moment.
 */
package br.com.nx.data.repository;

import br.com.nx.data.repository.datasource.ClienteDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClienteDataRepository_Factory implements Factory<ClienteDataRepository> {
  private final Provider<ClienteDataStore> clienteDataStoreProvider;

  public ClienteDataRepository_Factory(Provider<ClienteDataStore> clienteDataStoreProvider) {  
    // This check runs only when Java assertions are enabled; otherwise a null provider fails with
    // a NullPointerException on the first get().
    assert clienteDataStoreProvider != null;
    this.clienteDataStoreProvider = clienteDataStoreProvider;
  }

  @Override
  public ClienteDataRepository get() {  
    return new ClienteDataRepository(clienteDataStoreProvider.get());
  }

  public static Factory<ClienteDataRepository> create(Provider<ClienteDataStore> clienteDataStoreProvider) {  
    return new ClienteDataRepository_Factory(clienteDataStoreProvider);
  }
}
