/*
 * Shows one client with its order history, its titles in an embedded fragment, and buttons for a
 * new order and for its shortages. The client is loaded once in onCreate from the CODIGO extra and
 * shared by every handler, while the order list is rebuilt in onResume. Orders reach
 * PedidoActivity through abrirPedido: a tap chooses TIPO 1 or 2 by the order's status, and the
 * long-press menu chooses 3.
 */
package br.com.nx.clientes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.nx.R;
import br.com.nx.dao.RepositorioCliente;
import br.com.nx.dao.RepositorioPedido;
import br.com.nx.modelo.Cliente;
import br.com.nx.modelo.Pedido;
import br.com.nx.pedidos.FaltasActivity;
import br.com.nx.presentation.view.activity.PedidoActivity;
import br.com.nx.presentation.view.fragments.TitulosFragment;

/**
 * One client, given by the int extra CODIGO: its data, its orders, its titles, a new order and
 * its shortages.
 */
public class ClienteDetalhesActivity extends FragmentActivity {

	/**
	 * Item id of the only context-menu entry, matched in onContextItemSelected.
	 */
	public static final int MENU_RECRIAR_PEDIDO = 20;

	private Cliente cliente;
	private ListView listaPedidos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_cliente_detalhes);

		RepositorioCliente repCliente = new RepositorioCliente(this);
		// getExtras() must not be null, so callers must put CODIGO as an int, as ClientesActivity
		// does.
		cliente = repCliente.buscarCliente(getIntent().getExtras().getInt("CODIGO"), true);
		setTitle(cliente.nome);
		((TextView) findViewById(R.id.dadosCliente)).setText(cliente.codigo + " - " + cliente.nome + "\n"
				+ cliente.endereco + ", " + cliente.bairro + "\n" + cliente.cidade + " - " + cliente.estado + "\n" + cliente.telefone);

		findViewById(R.id.botaoNovoPedido).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(ClienteDetalhesActivity.this, PedidoActivity.class);
				// TIPO 0 starts a new order; the intent carries both the client object and its
				// code as a long.
				it.putExtra("CLIENTE", cliente);
				it.putExtra("cliente_codigo", (long) cliente.codigo);
				it.putExtra("TIPO", 0);
				startActivity(it);
			}
		});
		findViewById(R.id.botaoFaltas).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(ClienteDetalhesActivity.this, FaltasActivity.class);
				// Here CLIENTE carries only the client's code, not the object as in the order
				// intents.
				it.putExtra("CLIENTE", cliente.codigo);
				startActivity(it);
			}
		});

		listaPedidos = (ListView) findViewById(R.id.listaPedidos);
		listaPedidos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Pedido pedido = (Pedido) listaPedidos.getAdapter().getItem(position);
				// A saved or failed order opens for editing (TIPO 1); any other status opens for
				// viewing only (TIPO 2).
				abrirPedido(ClienteDetalhesActivity.this, pedido, emAberto(pedido) ? 1 : 2, cliente);
			}
		});
		listaPedidos.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// Added for a long-press on any order; the pressed position comes from the menu
				// info in onContextItemSelected.
				menu.add(0, MENU_RECRIAR_PEDIDO, 0, "Recriar Pedido");
			}
		});

		// With the CLIENTE argument the fragment lists only this client's titles.
		TitulosFragment titulos = new TitulosFragment();
		Bundle argumentos = new Bundle();
		argumentos.putInt("CLIENTE", cliente.codigo);
		titulos.setArguments(argumentos);
		getSupportFragmentManager().beginTransaction().replace(R.id.titulos, titulos).commit();
	}

	/**
	 * The orders are read again on every return, so an order saved meanwhile shows up.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		RepositorioPedido repPedido = new RepositorioPedido(this);
		// Statuses 1 through 4 are requested as one comma-separated string.
		listaPedidos.setAdapter(new HistoricoPedidoListAdapter(this, repPedido.getListaPedidos(cliente.codigo, "1,2,3,4")));
		repPedido.fechar();
	}

	/**
	 * Saved (1) and failed (3) orders are not transmitted yet, so they can still be edited.
	 */
	public static boolean emAberto(Pedido pedido) {
		return pedido.status == Pedido.ESTADO_SALVO || pedido.status == Pedido.ESTADO_ERRO_TRANSMISSAO;
	}

	/**
	 * Opens a saved order in PedidoActivity with the given TIPO: 1 edit, 2 view, 3 recreate. The
	 * client may be null except for TIPO 3.
	 */
	public static void abrirPedido(Context context, Pedido pedido, int tipo, Cliente cliente) {
		Intent it = new Intent(context, PedidoActivity.class);
		it.putExtra("CLIENTE", cliente);
		// The client code comes from the order, not from the client argument, so it is set even
		// when that argument is null.
		it.putExtra("cliente_codigo", (long) pedido.codigoCliente);
		it.putExtra("TIPO", tipo);
		// The order is identified by its offline code.
		it.putExtra("PEDIDO", pedido.codigoOffline);
		context.startActivity(it);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_RECRIAR_PEDIDO) {
			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			// Recreating passes the client loaded in onCreate, which TIPO 3 requires.
			abrirPedido(this, (Pedido) listaPedidos.getAdapter().getItem(menuInfo.position), 3, cliente);
			return true;
		}
		return super.onContextItemSelected(item);
	}
}
