/*
 * Supplies the MetaDataStore binding: get() fetches a MetaDataStoreSqlite from the provider,
 * passes it to ApplicationModule.provideMetaDataStore, which returns it unchanged as the interface
 * type, and refuses a null result.
 */
package br.com.nx.interal.di.modules;

import br.com.nx.data.repository.datasource.MetaDataStore;
import br.com.nx.data.repository.datasource.sqlite.MetaDataStoreSqlite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideMetaDataStoreFactory implements Factory<MetaDataStore> {
  private final ApplicationModule module;

  private final Provider<MetaDataStoreSqlite> metaDataStoreSqliteProvider;

  public ApplicationModule_ProvideMetaDataStoreFactory(
      ApplicationModule module,
      Provider<MetaDataStoreSqlite> metaDataStoreSqliteProvider) {
    // Without JVM assertions enabled these lines check nothing, so a null argument fails later in
    // get().
    assert module != null;
    this.module = module;
    assert metaDataStoreSqliteProvider != null;
    this.metaDataStoreSqliteProvider = metaDataStoreSqliteProvider;
  }

  @Override
  public MetaDataStore get() {
    // No caching happens here; each call asks the provider and module again, and a null return
    // throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideMetaDataStore(metaDataStoreSqliteProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut for the constructor, typed as Factory<MetaDataStore>.
   */
  public static Factory<MetaDataStore> create(
      ApplicationModule module,
      Provider<MetaDataStoreSqlite> metaDataStoreSqliteProvider) {
    return new ApplicationModule_ProvideMetaDataStoreFactory(module, metaDataStoreSqliteProvider);
  }
}
