/*
 * Renders the items of one Pedido as list rows, reading pedido.getListaItens() on every call so
 * the rows follow that list's current contents. Each row shows code, description, quantity and
 * item total, plus the promotion name when present, a background color for removed, recreated or
 * altered items, and the reference when the ativarUsoReferencia setting is on. Settings are loaded
 * once in the constructor, so a setting changed later shows only in a new adapter. Any exception
 * while building a row yields a null view.
 */
package br.com.nx.pedidos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.nx.Configuracoes;
import br.com.nx.R;
import br.com.nx.Util;
import br.com.nx.modelo.ItemPedido;
import br.com.nx.modelo.Pedido;

public class ItensListAdapter extends BaseAdapter {
	private Context context;
	private Pedido pedido;
	private Configuracoes configuracoes;

	public ItensListAdapter(Context context, Pedido pedido) {
		super();
		this.context = context;
		this.pedido = pedido;
		this.configuracoes = new Configuracoes(context);
		this.configuracoes.carregarConfiguracoes();
	}

	public int getCount() {
		return pedido.getListaItens().size();
	}

	public Object getItem(int position) {
		return pedido.getListaItens().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		try {

			ItemPedido itemPedido = pedido.getListaItens().get(position);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(
					R.layout.pedido_item_linha_tabela, null);
			TextView codigo = (TextView) view
					.findViewById(R.id.codigoMercadoria);
			TextView descricao = (TextView) view
					.findViewById(R.id.descricaoMercadoria);
			TextView quantidade = (TextView) view
					.findViewById(R.id.quantidade);
			TextView total = (TextView) view.findViewById(R.id.total);
			ImageView iconeImagem = (ImageView) view.findViewById(R.id.iconeImagem);
			TextView promocao = (TextView)view.findViewById(R.id.promocao);
			TextView labelPromocao = (TextView)view.findViewById(R.id.labelPromocao);
			TextView referencia = (TextView)view.findViewById(R.id.referenciaMercadoria);
			
			if(itemPedido.getPromocao() == null){
				promocao.setVisibility(View.GONE);
				labelPromocao.setVisibility(View.GONE);
			}else{
				promocao.setVisibility(View.VISIBLE);
				labelPromocao.setVisibility(View.VISIBLE);
				promocao.setText(itemPedido.getPromocao().getNome());
			}
			
			codigo.setText(String.valueOf(itemPedido.getMercadoria().codigo));
			descricao.setText(itemPedido.getMercadoria().descricao);
			quantidade.setText(String.valueOf(itemPedido.quantidade));
			total.setText(Util.decimalToString(itemPedido.getTotalItem()));
			// Checked in priority order: remover wins over recriado, which wins over alterado;
			// recriado and alterado share one color, and a row with none of the flags keeps the
			// layout's background.
			if (itemPedido.remover) {
				view.setBackgroundResource(R.color.bg_itens_cancelados);
			} else if (itemPedido.recriado) {
				view.setBackgroundResource(R.color.bg_itens_recriados);
			} else if (itemPedido.alterado) {
				view.setBackgroundResource(R.color.bg_itens_recriados);
			}
			// INVISIBLE rather than GONE keeps the icon's space, so rows with and without a
			// product image lay out the same.
			if (!Util.imagemProdutoExists(itemPedido.codigoProduto, context)){
				iconeImagem.setVisibility(View.INVISIBLE);
			}
			
			// The reference shows only when the setting is on and the reference is non-null and
			// non-empty; for example referencia "A12" appears as "Ref.: A12".
			if(configuracoes.getConfiguracao("ativarUsoReferencia").getBoolean() && 
					itemPedido.getMercadoria().referencia != null && 
					!itemPedido.getMercadoria().referencia.equals("")){
				referencia.setVisibility(View.VISIBLE);
				referencia.setText("Ref.: " + itemPedido.getMercadoria().referencia);
			}else{
				referencia.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			view = null;
		}
		return view;
	}
}
