/*
 * Dagger factory that builds a new ReadSqliteDbHelper on each get() call, passing it the Context
 * from the provider and then running the members injector over it before returning it.
 */
package br.com.nx.data.repository.datasource.sqlite;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ReadSqliteDbHelper_Factory implements Factory<ReadSqliteDbHelper> {

    private final MembersInjector<ReadSqliteDbHelper> readSqliteDbHelperMembersInjector;
    private final Provider<Context> contextProvider;

    public ReadSqliteDbHelper_Factory(
            MembersInjector<ReadSqliteDbHelper> readSqliteDbHelperMembersInjector,
            Provider<Context> contextProvider) {
        // Both dependencies are checked only by assert, so null is rejected only when assertions
        // are enabled.
        assert readSqliteDbHelperMembersInjector != null;
        this.readSqliteDbHelperMembersInjector = readSqliteDbHelperMembersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public ReadSqliteDbHelper get() {
        // Construction comes first and field injection second, so the constructor cannot rely on
        // any injected members.
        return MembersInjectors.injectMembers(
                readSqliteDbHelperMembersInjector, new ReadSqliteDbHelper(contextProvider.get()));
    }

    /**
     * Static entry point that just wraps both dependencies in a new factory instance.
     */
    public static Factory<ReadSqliteDbHelper> create(
            MembersInjector<ReadSqliteDbHelper> readSqliteDbHelperMembersInjector,
            Provider<Context> contextProvider) {
        return new ReadSqliteDbHelper_Factory(readSqliteDbHelperMembersInjector, contextProvider);
    }
}
