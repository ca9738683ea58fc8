/*
 * Supplies GrupoDeMercadoriaStoreSqlite to dagger. The static create wraps a ReadSqliteDbHelper
 * provider, and every get() builds a new store from the helper that provider yields on that call.
 */
package br.com.nx.data.repository.datasource.sqlite;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GrupoDeMercadoriaStoreSqlite_Factory implements Factory<GrupoDeMercadoriaStoreSqlite> {
  private final Provider<ReadSqliteDbHelper> readSqliteDbHelperProvider;

  public GrupoDeMercadoriaStoreSqlite_Factory(Provider<ReadSqliteDbHelper> readSqliteDbHelperProvider) {  
    // Checked only when assertions are enabled; otherwise a null provider fails only once get()
    // calls it.
    assert readSqliteDbHelperProvider != null;
    this.readSqliteDbHelperProvider = readSqliteDbHelperProvider;
  }

  @Override
  public GrupoDeMercadoriaStoreSqlite get() {  
    return new GrupoDeMercadoriaStoreSqlite(readSqliteDbHelperProvider.get());
  }

  public static Factory<GrupoDeMercadoriaStoreSqlite> create(Provider<ReadSqliteDbHelper> readSqliteDbHelperProvider) {  
    return new GrupoDeMercadoriaStoreSqlite_Factory(readSqliteDbHelperProvider);
  }
}
