/*
 * Shows the saved orders in a list that is rebuilt from the database each time the screen resumes.
 * A tap hands the order to ClienteDetalhesActivity.abrirPedido with 1 when
 * ClienteDetalhesActivity.emAberto says it is open and 2 otherwise. A long press offers printing
 * only while the printing setting is on.
 */
package br.com.nx.pedidos;

import android.app.Activity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.nx.Configuracoes;
import br.com.nx.R;
import br.com.nx.Util;
import br.com.nx.clientes.ClienteDetalhesActivity;
import br.com.nx.dao.RepositorioPedido;
import br.com.nx.modelo.Pedido;

/**
 * Lists the saved orders of every client. A tap opens the order, for editing while it is not
 * transmitted and for viewing after.
 */
public class PedidosActivity extends Activity {

	public static final int MENU_IMPRIMIR = 10;

	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_pedidos);
		setTitle("Pedidos");

		listView = (ListView) findViewById(R.id.listaPedidos);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Pedido pedido = (Pedido) listView.getAdapter().getItem(position);
				ClienteDetalhesActivity.abrirPedido(PedidosActivity.this, pedido,
						ClienteDetalhesActivity.emAberto(pedido) ? 1 : 2, null);
			}
		});
		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				Configuracoes configuracoes = new Configuracoes(PedidosActivity.this);
				configuracoes.carregarConfiguracoes();
				// The settings are loaded again each time the menu is built, so a change applies
				// without reopening the screen. While the setting is off, the menu gets no item.
				if (configuracoes.getConfiguracao("ativarImpressaoDePedidos").getBoolean()) {
					menu.add(0, MENU_IMPRIMIR, 0, "Imprimir");
				}
			}
		});
	}

	/**
	 * The orders are read again on every return, so an edited order shows its new values.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		RepositorioPedido repPedido = new RepositorioPedido(this);
		listView.setAdapter(new PedidoListAdapter(this, repPedido.getListaPedidos(0, "1,2,3,4"), true));
		repPedido.fechar();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_IMPRIMIR) {
			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			// The menu's position indexes the same adapter the list shows, so it picks the pressed
			// order, and printing goes by that order's offline code.
			Util.imprimirPedido(((Pedido) listView.getAdapter().getItem(menuInfo.position)).codigoOffline, this);
			return true;
		}
		return super.onContextItemSelected(item);
	}
}
