/*
 * On start, sets up crash reporting and Answers through Fabric, builds the Dagger
 * ApplicationComponent from an ApplicationModule bound to this application, and then starts the
 * analytics trackers.
 */
package br.com.nx;

import android.app.Application;

import br.com.nx.interal.di.components.ApplicationComponent;
import br.com.nx.interal.di.components.DaggerApplicationComponent;
import br.com.nx.interal.di.modules.ApplicationModule;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

public class NxVendas extends Application {

    private ApplicationComponent applicationComponent;
    @Override
    public void onCreate() {
        super.onCreate();

        initializeInjector();

        AnalyticsTrackers.initialize(this);
    }

    private void initializeInjector() {
        Fabric.with(this, new Crashlytics(), new Answers());

        this.applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
    }

    /**
     * Returns null if called before onCreate has run; after that it returns the same component
     * each time.
     */
    public ApplicationComponent getApplicationComponent() {
        return this.applicationComponent;
    }
}
