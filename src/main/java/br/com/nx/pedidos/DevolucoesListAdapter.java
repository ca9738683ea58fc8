/*
 * Feeds an expandable list where each Devolucao is a group row showing its date and value, and its
 * DevolucaoItem records are the child rows showing name, quantity and value. Child items are not
 * fetched up front: getChildrenCount, getChild and getChildView all call carregarItens. That
 * method queries RepositorioDevolucaoItem by the group's codigoDevolucao the first time the
 * group's itens field is null, and stores the result on the Devolucao itself so later calls reuse
 * it. The adapter keeps the caller's list reference, and every row view is inflated anew.
 */
package br.com.nx.pedidos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import br.com.nx.R;
import br.com.nx.Util;
import br.com.nx.dao.RepositorioDevolucaoItem;
import br.com.nx.modelo.Devolucao;
import br.com.nx.modelo.DevolucaoItem;

import java.util.List;

public class DevolucoesListAdapter extends BaseExpandableListAdapter {
	private Context context;
	List<Devolucao> devolucoes;

	int selecioadao = -1;

	public void setSelected(int pos) {

	}

	public int getSelecionadao() {
		return 0;
	}

	public DevolucoesListAdapter(Context context, List<Devolucao> devolucoes) {
		super();
		this.context = context;
		this.devolucoes = devolucoes;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		carregarItens(groupPosition);
		return devolucoes.get(groupPosition).itens.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are just the child's index within its group, and group ids below are likewise
		// the group's index.
		return childPosition;
	}

	/**
	 * Runs before any read of itens so the size and index lookups do not meet a null list; because
	 * the check is on null, a non-null empty result is kept and not queried again.
	 */
	private void carregarItens(int groupPosition) {
		if (devolucoes.get(groupPosition).itens == null) {
			RepositorioDevolucaoItem repDev = new RepositorioDevolucaoItem(
					context);
			devolucoes.get(groupPosition).itens = repDev.getDevolucoes(devolucoes.get(groupPosition).codigoDevolucao,
					true);
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		carregarItens(groupPosition);
		return devolucoes.get(groupPosition).itens.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return devolucoes.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return devolucoes.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Devolucao devolucao = devolucoes.get(groupPosition);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is ignored, so each call inflates a new row view instead of reusing a
		// scrolled-off one.
		View view = inflater.inflate(R.layout.linha_devolucao, null);
		TextView dataDevolucao = (TextView) view.findViewById(R.id.dataDevolucao);
		TextView valorDevolucao = (TextView) view.findViewById(R.id.valorDevolucao);
		
		// dataDevolucao is stored in a form Util.toDate parses, then reformatted for display by
		// Util.dateToString; the amount below is shown as "R$" followed by Util.decimalToString's
		// text.
		dataDevolucao.setText(Util.dateToString(Util.toDate(devolucao.dataDevolucao)));
		valorDevolucao.setText("R$" + Util.decimalToString(devolucao.valorDevolucao));
		
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Loads the group's items if they are still null, as getChild does, so this method does
		// not depend on which adapter method the list calls first.
		carregarItens(groupPosition);
		DevolucaoItem item = devolucoes.get(groupPosition).itens.get(childPosition);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(
				R.layout.devolucao_item_linha_tabela, null);
		TextView nome = (TextView) view.findViewById(R.id.nomeProduto);
		TextView quantidade = (TextView) view
				.findViewById(R.id.quantidadeDevolvida);
		
		TextView valor = (TextView) view.findViewById(R.id.valor);
		
		nome.setText(item.nomeMercadoria);
		quantidade.setText(Util.decimalToString(item.quantidadeDevolvida));
		valor.setText("R$" + Util.decimalToString(item.valorDevolucao));

		return view;
	}

}
