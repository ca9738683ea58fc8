package br.com.nx.data.repository.datasource.sqlite;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies MetaDataStoreSqlite to dagger. create wraps a ReadSqliteDbHelper provider, and each
 * get() makes a new store from whatever helper the provider returns then.
 */
public final class MetaDataStoreSqlite_Factory implements Factory<MetaDataStoreSqlite> {
  private final Provider<ReadSqliteDbHelper> readSqliteDbHelperProvider;

  public MetaDataStoreSqlite_Factory(Provider<ReadSqliteDbHelper> readSqliteDbHelperProvider) {  
    // Runs only with Java assertions enabled; without them, a null provider shows up as a
    // NullPointerException in get().
    assert readSqliteDbHelperProvider != null;
    this.readSqliteDbHelperProvider = readSqliteDbHelperProvider;
  }

  @Override
  public MetaDataStoreSqlite get() {  
    return new MetaDataStoreSqlite(readSqliteDbHelperProvider.get());
  }

  public static Factory<MetaDataStoreSqlite> create(Provider<ReadSqliteDbHelper> readSqliteDbHelperProvider) {  
    return new MetaDataStoreSqlite_Factory(readSqliteDbHelperProvider);
  }
}
