/*
 * Hosts the sales goals screen as a tab host with two fragment tabs, and owns the dependency
 * component those fragments inject from. The component is built from the application's component
 * when the activity is created. It is handed out through getComponent, which the tab fragments
 * reach by casting their activity.
 */
package br.com.nx.presentation.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;

import br.com.nx.NxVendas;
import br.com.nx.R;
import br.com.nx.interal.di.HasComponent;
import br.com.nx.interal.di.components.DaggerMetasComponent;
import br.com.nx.interal.di.components.MetasComponent;
import br.com.nx.presentation.view.fragments.ViewMetasFornecedoresFragment;
import br.com.nx.presentation.view.fragments.ViewMetasGeralFragment;

/**
 * Sales goals: the general goal and the goals per supplier, as two tabs.
 */
public class MetasActivity extends BaseActivity implements HasComponent<MetasComponent> {

    private MetasComponent metasComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate, which may recreate the tab fragments that inject from it.
        metasComponent = DaggerMetasComponent.builder()
                .applicationComponent(((NxVendas) getApplication()).getApplicationComponent())
                .build();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_metas);

        FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // Tabs appear in the order they are added, and the host creates each fragment from its
        // class with no arguments.
        tabHost.addTab(tabHost.newTabSpec("geral").setIndicator("Geral"), ViewMetasGeralFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("fornecedores").setIndicator("Fornecedores"),
                ViewMetasFornecedoresFragment.class, null);
    }

    @Override
    public MetasComponent getComponent() {
        return metasComponent;
    }
}
