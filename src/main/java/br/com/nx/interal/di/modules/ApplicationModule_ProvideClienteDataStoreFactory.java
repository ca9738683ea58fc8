/*
 * Supplies the ClienteDataStore binding: get() fetches a ClienteDataStoreSqlite from the provider,
 * passes it to ApplicationModule.provideClienteDataStore, which returns it unchanged, and rejects
 * a null result.
 */
package br.com.nx.interal.di.modules;

import br.com.nx.data.repository.datasource.ClienteDataStore;
import br.com.nx.data.repository.datasource.sqlite.ClienteDataStoreSqlite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideClienteDataStoreFactory implements Factory<ClienteDataStore> {
  private final ApplicationModule module;

  private final Provider<ClienteDataStoreSqlite> clienteDataStoreProvider;

  public ApplicationModule_ProvideClienteDataStoreFactory(
      ApplicationModule module,
      Provider<ClienteDataStoreSqlite> clienteDataStoreProvider) {
    // Effective only with assertions enabled; otherwise a null module or provider is stored and
    // breaks on the first get().
    assert module != null;
    this.module = module;
    assert clienteDataStoreProvider != null;
    this.clienteDataStoreProvider = clienteDataStoreProvider;
  }

  @Override
  public ClienteDataStore get() {
    // No instance is kept here; each call goes through the provider and the module, and a null
    // result raises NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideClienteDataStore(clienteDataStoreProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut for the constructor, returning the object typed as Factory<ClienteDataStore>.
   */
  public static Factory<ClienteDataStore> create(
      ApplicationModule module,
      Provider<ClienteDataStoreSqlite> clienteDataStoreProvider) {
    return new ApplicationModule_ProvideClienteDataStoreFactory(module, clienteDataStoreProvider);
  }
}
