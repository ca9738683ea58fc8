/*
 * Supplies ClienteDataStoreSqlite to dagger. create wraps a ReadSqliteDbHelper provider, and each
 * get() constructs a new store around the helper that provider returns at that moment.
 */
package br.com.nx.data.repository.datasource.sqlite;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClienteDataStoreSqlite_Factory implements Factory<ClienteDataStoreSqlite> {
  private final Provider<ReadSqliteDbHelper> readSqliteDbHelperProvider;

  public ClienteDataStoreSqlite_Factory(Provider<ReadSqliteDbHelper> readSqliteDbHelperProvider) {  
    // Active only with assertions enabled; otherwise a null provider is kept and fails with a
    // NullPointerException inside get().
    assert readSqliteDbHelperProvider != null;
    this.readSqliteDbHelperProvider = readSqliteDbHelperProvider;
  }

  @Override
  public ClienteDataStoreSqlite get() {  
    return new ClienteDataStoreSqlite(readSqliteDbHelperProvider.get());
  }

  public static Factory<ClienteDataStoreSqlite> create(Provider<ReadSqliteDbHelper> readSqliteDbHelperProvider) {  
    return new ClienteDataStoreSqlite_Factory(readSqliteDbHelperProvider);
  }
}
