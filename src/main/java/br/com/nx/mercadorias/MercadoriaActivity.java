/*
 * Shows one product in a two-tab host, details and promotions; the tab host creates each tab's
 * fragment from its class.
 */
package br.com.nx.mercadorias;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;

import br.com.nx.R;
import br.com.nx.presentation.view.fragments.MercadoriaDetalhesFragment;
import br.com.nx.presentation.view.fragments.MercadoriaPromocoesTabFragment;

/**
 * One product in two tabs, details and promotions. Both tabs get the ITEM_PEDIDO extra as their
 * argument.
 */
public class MercadoriaActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_mercadoria);

		FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before addTab; tab contents go into the standard tabcontent container.
		tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		tabHost.addTab(tabHost.newTabSpec("detalhes").setIndicator("Detalhes"), MercadoriaDetalhesFragment.class, getIntent().getExtras());
		tabHost.addTab(tabHost.newTabSpec("promocoes").setIndicator("Promoções"), MercadoriaPromocoesTabFragment.class, getIntent().getExtras());
	}
}
