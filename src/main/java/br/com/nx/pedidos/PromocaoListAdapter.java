/*
 * Lists the promotions that can apply to one order item in an expandable list. Each group is a
 * promotion with a button that reports the choice to a registered listener, and its children are
 * the promotion's price tiers. Each tier row shows its quantity range and the price computed on a
 * clone of the item with that promotion set, so the real item is left unchanged. The selected
 * position is only stored here for callers to read.
 */
package br.com.nx.pedidos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import br.com.nx.R;
import br.com.nx.Util;
import br.com.nx.modelo.ItemPedido;
import br.com.nx.modelo.Promocao;

import java.util.List;

public class PromocaoListAdapter extends BaseExpandableListAdapter {

	List<Promocao> promocoes;
	private Context context;
	/**
	 * Optional; when no listener is set, pressing a group's button does nothing.
	 */
	private EventoAtivarPromocaoListener eventoAtivarPromocao;
	private ItemPedido itemPedido;
	/**
	 * Selected position, -1 when none is selected; it is set and read only through setSelected and
	 * getSelecionadao.
	 */
	int selecioadao = -1;

	public PromocaoListAdapter(List<Promocao> promocoes, Context context, ItemPedido itemPedido) {
		this.promocoes = promocoes;
		this.context = context;
		this.itemPedido = itemPedido;
	}

	/**
	 * The event passes this adapter as its source, along with the chosen promotion.
	 */
	private void ativaPromocao(Promocao promocao) {
		EventoAtivarPromocao eventoAtivaPromocao = new EventoAtivarPromocao(this);
		
		if (eventoAtivarPromocao != null) {
			eventoAtivarPromocao.AtivouPromocao(eventoAtivaPromocao, promocao);
		}
		
	}

	
	public void setOnAtivarPromocaoListener(EventoAtivarPromocaoListener eventoAtivaPromocao) {
		this.eventoAtivarPromocao = eventoAtivaPromocao;
	}
	
	public void setSelected(int pos) {
		this.selecioadao = pos;
	}
	
	public int getSelecionadao() {
		return this.selecioadao;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Every child of a group maps back to the group's promotion; the tiers are told apart only
		// by childPosition.
		return promocoes.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return groupPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count is the number of the last tier whose limit is above 1, checked from tier 1 to
		// tier 5 so that later tiers override earlier ones. For example, limits 10, 20, 0, 0, 0
		// give 2 children, and limits 10, 0, 30, 0, 0 give 3.
		Promocao promocao = promocoes.get(groupPosition);
		int retorno = 0;
		if (promocao.promocaoItem.limiteFaixa1 > 1) {
			retorno = 1;
		}
		if (promocao.promocaoItem.limiteFaixa2 > 1) {
			retorno = 2;
		}
		if (promocao.promocaoItem.limiteFaixa3 > 1) {
			retorno = 3;
		}
		if (promocao.promocaoItem.limiteFaixa4 > 1) {
			retorno = 4;
		}
		if (promocao.promocaoItem.limiteFaixa5 > 1) {
			retorno = 5;
		}
		return retorno;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return promocoes.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return promocoes.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		Promocao promocao = promocoes.get(groupPosition);

		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View convertView = inflater.inflate(
				R.layout.promocao_pai_linha_tabela, null);
		
		TextView nome = (TextView) convertView.findViewById(R.id.nomePromocao);
		Button botaoAtivar = (Button) convertView.findViewById(R.id.botaoUsarPromocao);
		
		// The click handler captures this group's promotion, so each button activates its own
		// group.
		botaoAtivar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ativaPromocao(promocao );
			}
		});
		
		nome.setText(promocao.getNome());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Ids are group positions, so they stay stable only while the promocoes list is unchanged.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {
		Promocao promocao = promocoes.get(groupPosition);
		// Working on a clone keeps setPromocao from changing the order item the adapter was given.
		ItemPedido itemPedidoTemp = itemPedido.clone();
		itemPedidoTemp.setPromocao(promocao);

		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View convertView = inflater.inflate(
				R.layout.promocao_filho_linha_tabela, null);

		TextView limites = (TextView) convertView
				.findViewById(R.id.textoLimitesPromocao);
		TextView valor = (TextView) convertView.findViewById(R.id.textoValor);

		// Tier 1 runs from quantidadeMinima to limiteFaixa1, and each later tier runs from the
		// previous limit plus 1 to its own limit, with the price taken at the tier's upper limit.
		// For example, a minimum of 1 with limits 10 and 20 shows "de 1 a 10 itens" and "de 11 a
		// 20 itens".
		if (childPosition == 0) {
			limites.setText("de {0} a {1} itens".replace(
					"{0}",
					Util.decimalToString(promocao.promocaoItem.quantidadeMinima))
					.replace(
							"{1}",
							Util.decimalToString(promocao.promocaoItem.limiteFaixa1)));

			valor.setText("R$ "
					+ Util.decimalToString(itemPedidoTemp
							.getValorMercadoriaPromocaoParaXItens(promocao.promocaoItem.limiteFaixa1)));
		}
		if (childPosition == 1) {
			limites.setText("de {0} a {1} itens".replace(
					"{0}",
					Util.decimalToString(promocao.promocaoItem.limiteFaixa1 + 1))
					.replace(
							"{1}",
							Util.decimalToString(promocao.promocaoItem.limiteFaixa2)));
			valor.setText("R$ "
					+ Util.decimalToString(itemPedidoTemp
							.getValorMercadoriaPromocaoParaXItens(promocao.promocaoItem.limiteFaixa2)));
		}
		if (childPosition == 2) {
			limites.setText("de {0} a {1} itens"
					.replace(
							"{0}",
							Util.decimalToString(promocao.promocaoItem.limiteFaixa2 + 1))
					.replace(
							"{1}",
							Util.decimalToString(promocao.promocaoItem.limiteFaixa3)));
			valor.setText("R$ "
					+ Util.decimalToString(itemPedidoTemp
							.getValorMercadoriaPromocaoParaXItens(promocao.promocaoItem.limiteFaixa3)));
		}
		if (childPosition == 3) {
			limites.setText("de {0} a {1} itens".replace(
					"{0}",
					Util.decimalToString(promocao.promocaoItem.limiteFaixa3 + 1))
					.replace(
							"{1}",
							Util.decimalToString(promocao.promocaoItem.limiteFaixa4)));
			valor.setText("R$ "
					+ Util.decimalToString(itemPedidoTemp
							.getValorMercadoriaPromocaoParaXItens(promocao.promocaoItem.limiteFaixa4)));
		}
		if (childPosition == 4) {
			limites.setText("de {0} a {1} itens".replace(
					"{0}",
					Util.decimalToString(promocao.promocaoItem.limiteFaixa4 + 1))
					.replace(
							"{1}",
							Util.decimalToString(promocao.promocaoItem.limiteFaixa5)));
			valor.setText("R$ "
					+ Util.decimalToString(itemPedidoTemp
							.getValorMercadoriaPromocaoParaXItens(promocao.promocaoItem.limiteFaixa5)));
		}
		return convertView;
	}
}
