package br.com.nx.clientes;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import br.com.nx.presentation.view.fragments.TitulosFragment;

/**
 * The titles of every client. Without the CLIENTE argument the fragment also offers "Ver Cliente".
 */
public class TitulosActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Títulos");
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new TitulosFragment()).commit();
	}
}
