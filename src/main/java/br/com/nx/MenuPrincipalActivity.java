/*
 * Shows the app's screens as a grid and opens the tapped one, holding most of them back until data
 * has been received. Each tap reads the DOWLOAD_DB_OK flag from the preferences of the active unit
 * of the authenticated user, both taken from AutenticadorService. Screens listed in semDados open
 * regardless of the flag; the others show an alert until it is true.
 */
package br.com.nx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import br.com.nx.auth.AutenticadorService;
import br.com.nx.clientes.ClientesActivity;
import br.com.nx.clientes.NovosClientesActivity;
import br.com.nx.clientes.TitulosActivity;
import br.com.nx.mercadorias.MercadoriasActivity;
import br.com.nx.mercadorias.UltimasEntradasActivity;
import br.com.nx.pedidos.FaltasActivity;
import br.com.nx.pedidos.PedidosActivity;
import br.com.nx.pedidos.RetornosActivity;
import br.com.nx.presentation.view.activity.MetasActivity;
import br.com.nx.sync.SincronizacaoActivity;

import java.util.Arrays;
import java.util.List;

/**
 * The main menu: a grid of the app's screens.
 */
public class MenuPrincipalActivity extends Activity {

	/**
	 * The click handler indexes this list by the tapped position, so the grid must show the
	 * entries in this same order.
	 */
	private final List<OpcaoMenu> opcoes = Arrays.asList(
			new OpcaoMenu(R.drawable.cliente, "Clientes", ClientesActivity.class),
			new OpcaoMenu(R.drawable.pedidos_tab, "Pedidos", PedidosActivity.class),
			new OpcaoMenu(android.R.drawable.ic_menu_view, "Mercadorias", MercadoriasActivity.class),
			new OpcaoMenu(R.drawable.vencido_tab, "Títulos", TitulosActivity.class),
			new OpcaoMenu(R.drawable.cliente_estrela, "Novos Clientes", NovosClientesActivity.class),
			new OpcaoMenu(R.drawable.letra_d_ativo, "Retornos", RetornosActivity.class),
			new OpcaoMenu(R.drawable.letra_f_ativo, "Faltas", FaltasActivity.class),
			new OpcaoMenu(R.drawable.entradas_tab, "Últimas Entradas", UltimasEntradasActivity.class),
			new OpcaoMenu(R.drawable.esatisticas_tab, "Metas", MetasActivity.class),
			new OpcaoMenu(android.R.drawable.ic_popup_sync, "Sincronizar", SincronizacaoActivity.class),
			new OpcaoMenu(android.R.drawable.ic_dialog_email, "Mensagens", MensagensActivity.class)
	);

	/** The screens that open before the unit's first receive; every other one reads its data. */
	private final List<Class<?>> semDados = Arrays.<Class<?>>asList(
			SincronizacaoActivity.class, NovosClientesActivity.class, MensagensActivity.class);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_menu_principal);
		// Needs an active unit already stored, as LoginActivity does before starting this screen.
		setTitle("Nx-Vendas - " + AutenticadorService.getUnidadeAtiva(this).getNOMEFANTASIA());

		GridView grid = (GridView) findViewById(R.id.gridMenu);
		grid.setAdapter(new MenuAdapter(this, opcoes));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int posicao, long id) {
				OpcaoMenu opcao = opcoes.get(posicao);
				// Read on each tap rather than once, so returning from Sincronizar after a receive
				// unlocks the other screens without reopening the menu.
				boolean recebido = AutenticadorService.getUsuarioAutenticado(MenuPrincipalActivity.this)
						.getPreferenciasUnidade(MenuPrincipalActivity.this, AutenticadorService.getUnidadeAtiva(MenuPrincipalActivity.this))
						.getBoolean(Preferencias.DOWLOAD_DB_OK, false);
				// Options whose tipo is not 1 do nothing on a tap. Before any receive, Pedidos
				// gives the alert while Sincronizar still opens.
				if (opcao.getTipo() == 1 && !recebido && !semDados.contains(opcao.getFormulario())) {
					Util.showDialogoAlerta("Você deve primeiro receber novos dados!", MenuPrincipalActivity.this);
				} else if (opcao.getTipo() == 1) {
					startActivity(new Intent(MenuPrincipalActivity.this, opcao.getFormulario()));
				}
			}
		});
	}
}
