/*
 * Declares a per-activity Dagger component that depends on ApplicationComponent, uses
 * ActivityModule and MetasModule, and injects ViewMetasFornecedoresFragment and
 * ViewMetasGeralFragment.
 */
package br.com.nx.interal.di.components;

import br.com.nx.interal.di.PerActivity;
import br.com.nx.interal.di.modules.ActivityModule;
import br.com.nx.interal.di.modules.MetasModule;
import br.com.nx.presentation.view.fragments.ViewMetasFornecedoresFragment;
import br.com.nx.presentation.view.fragments.ViewMetasGeralFragment;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = {ActivityModule.class, MetasModule.class})
public interface MetasComponent {
    void inject(ViewMetasFornecedoresFragment fragment);
    void inject(ViewMetasGeralFragment fragment);
}
