/*
 * Declares the per-activity Dagger component that takes its shared bindings from
 * ApplicationComponent, exposes the bound Activity and injects a PedidoActivity.
 */
package br.com.nx.interal.di.components;

import android.app.Activity;

import br.com.nx.interal.di.PerActivity;
import br.com.nx.interal.di.modules.ActivityModule;
import br.com.nx.presentation.view.activity.PedidoActivity;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    Activity activity();
    void inject(PedidoActivity pedidoActivity);
}
