/*
 * Dialog titled with the customer's name that loads the returns for one order from
 * RepositorioDevolucao and shows them in an expandable list through DevolucoesListAdapter.
 */
package br.com.nx.dialogos;

import android.app.Dialog;
import android.content.Context;
import android.widget.ExpandableListView;

import br.com.nx.R;
import br.com.nx.dao.RepositorioDevolucao;
import br.com.nx.modelo.Devolucao;
import br.com.nx.modelo.Falta;
import br.com.nx.pedidos.DevolucoesListAdapter;

import java.util.List;

public class DialogoDevolucoes extends Dialog{
	
	private ExpandableListView listaDevolucoes;
	private Context context;
	private Falta m_faltas;
	
	public DialogoDevolucoes(Context context, int codigoPedido, String nomeCliente){
		super(context);
		this.context = context;
		
		setContentView(R.layout.dialogo_devolucoes);
		setTitle(nomeCliente);
		listaDevolucoes = (ExpandableListView)findViewById(R.id.listaDevolucoes);
		
		RepositorioDevolucao repDevolucoes = new RepositorioDevolucao(getContext());
		// Data is read once at construction, so the dialog will not show returns recorded while it
		// stays open.
		List<Devolucao> devolucoes = repDevolucoes.getDevolucoes(codigoPedido, true);
		listaDevolucoes.setAdapter(new DevolucoesListAdapter(getContext(), devolucoes));
		// Opens the first group, when there is one, so its rows show without a tap.
		if (devolucoes.size() > 0) {
			listaDevolucoes.expandGroup(0);
		}
	}
}
