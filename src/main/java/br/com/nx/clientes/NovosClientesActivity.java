package br.com.nx.clientes;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import br.com.nx.R;
import br.com.nx.dao.RepositorioNovosClientes;
import br.com.nx.dao.RepositorioPedido;

/**
 * Lists the clients registered on this device, sent or not.
 */
public class NovosClientesActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_novos_clientes);
		setTitle("Novos Clientes");

		// An order repository creates the registros tables, novosClientes among them, on the first
		// use; this repository only opens the file.
		new RepositorioPedido(this).fechar();
		RepositorioNovosClientes repLista = new RepositorioNovosClientes(this);
		((ListView) findViewById(R.id.listaClientes)).setAdapter(new NovoClienteListAdapter(this, repLista.getListaClientes(0)));
		repLista.fechar();
	}
}
