/*
 * Backs a product list used while building an order. Each row shows the code, description, stock,
 * a computed price, the reference, an image flag and a marker when the product is already in the
 * order. Rows come from mercadoriasExibidas, which stays null until the ValueFilter from getFilter
 * has run once and publishResults has replaced it, so getCount returns 0 before that. The filter
 * narrows listaTodasMercadorias by the typed text and by the supplier and group set through the
 * setters, and those setters do not refilter by themselves. Prices depend on condicaoDeVenda and
 * valorConsumidorFinal, and setCondicaoDeVenda redraws the rows.
 */
package br.com.nx.pedidos;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.nx.Configuracoes;
import br.com.nx.R;
import br.com.nx.Util;
import br.com.nx.modelo.Cliente;
import br.com.nx.modelo.CondicaoDeVenda;
import br.com.nx.modelo.ItemPedido;
import br.com.nx.modelo.Mercadoria;
import br.com.nx.modelo.Pedido;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MercadoriaListAdapter extends BaseAdapter implements Filterable {
	private Context context;
	/**
	 * The rows currently shown. ValueFilter.publishResults replaces the whole list, either with a
	 * new filtered list or with listaTodasMercadorias itself.
	 */
	private List<Mercadoria> mercadoriasExibidas;
	private List<Mercadoria> listaTodasMercadorias;
	private Pedido pedido;
	private Cliente cliente;
	/**
	 * Items given to the constructor as listaDeItensClonados; getEstoque adds their quantities
	 * back to the stock shown.
	 */
	private List<ItemPedido> listaDeItensAnterior;
	private CondicaoDeVenda condicaoDeVenda;
	private LayoutInflater inflater;
	private boolean valorConsumidorFinal;
	private Configuracoes configuracoes;

	/**
	 * Supplier filter; 0 lets every supplier through.
	 */
	private int codigoFornecedor;
	/**
	 * Group filter; null lets every group through.
	 */
	private String codigoGrupoDeMercadorias;

	private Boolean ativarUsoReferencia;
	private Boolean exibirEstoque;

	/**
	 * Takes effect only on the next filter run, so getFilter().filter(...) must be called again to
	 * apply it.
	 */
	public void setCodigoFornecedor(int codigoFornecedor) {
        this.codigoFornecedor = codigoFornecedor;
    }

    public void setCodigoGrupoDeMercadorias(String codigoGrupoDeMercadorias) {
        this.codigoGrupoDeMercadorias = codigoGrupoDeMercadorias;
    }

    public MercadoriaListAdapter(Context context, List<Mercadoria> listaMercadorias, CondicaoDeVenda condicao,  boolean valorConsumidorFinal, Cliente cliente, Pedido pedido, List<ItemPedido> listaDeItensClonados) {
		super();
		this.context = context;
		// Settings are loaded once here; ativarUsoReferencia and exibirEstoque below are read from
		// them and are not refreshed later.
		this.configuracoes = new Configuracoes(context);
		this.configuracoes.carregarConfiguracoes();
		this.listaTodasMercadorias = listaMercadorias;
		this.condicaoDeVenda = condicao;
		this.valorConsumidorFinal = valorConsumidorFinal;
		this.cliente = cliente;
		this.pedido = pedido;
		this.listaDeItensAnterior = listaDeItensClonados;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ativarUsoReferencia = configuracoes.getConfiguracao("ativarUsoReferencia").getBoolean();
		this.exibirEstoque = configuracoes.getConfiguracao("exibirEstoque").getBoolean();
	}


	/**
	 * Returns the index of the first order item with the same codigo that is not marked remover.
	 * Returns -1 when pedido is null or nothing matches.
	 */
	public int noPedido(Mercadoria item) {
		if (pedido != null) {
			for (int i = 0; i < pedido.getListaItens().size(); i++) {
				if (pedido.getListaItens().get(i).getMercadoria().codigo == item.codigo) {
					if (!pedido.getListaItens().get(i).remover) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Returns the text color for the order item at pos: yellow when it has a promotion that
	 * promocaoAtivada reports as off, white otherwise. pos is an index into pedido's items, such
	 * as the one noPedido returns, and pedido is dereferenced without a null check.
	 */
	public int colorText(int pos) {
		ItemPedido itemPedido = pedido.getListaItens().get(pos);

		if (itemPedido.getPromocao() != null) {
			if ((itemPedido.getPromocao() == null) || (!itemPedido.promocaoAtivada())) {
				return Color.YELLOW;
			} else {
				return Color.WHITE;
			}
		}
		return Color.WHITE;

	}

	/**
	 * Only the first item in listaDeItensAnterior with the same product code counts; for example,
	 * estoque 10 with a previous quantity of 3 shows 13. With no list or no match, the stored
	 * stock is returned as is.
	 */
	public double getEstoque(Mercadoria mercadoria) {
		if (listaDeItensAnterior != null) {
			for (int i = 0 ; i < listaDeItensAnterior.size(); i++) {
				if (mercadoria.codigo == listaDeItensAnterior.get(i).codigoProduto) {
					return mercadoria.estoque + listaDeItensAnterior.get(i).quantidade.doubleValue();
				}
			}

		}
		return mercadoria.estoque;
	} 

	public void setCondicaoDeVenda(CondicaoDeVenda condicao) {
		this.condicaoDeVenda = condicao;
		this.notifyDataSetChanged();
	}

    public CondicaoDeVenda getCondicaoDeVenda() {
        return this.condicaoDeVenda;
    }

	@Override
	public int getCount() {

		return mercadoriasExibidas == null ? 0 : mercadoriasExibidas.size();
	}

	@Override
	public Mercadoria getItem(int position) {
		return mercadoriasExibidas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The price is built in two steps on one running value: first the ICMS surcharge when
	 * valorConsumidorFinal is set, then the condition's surcharge and discount, both taken from
	 * the value after ICMS. For example, preco 100 with acrescPreco 18 gives 118; acrescimoGeral
	 * 10 and descontoGeral 5 then give 118 + 11.8 - 5.9 = 123.9. A null mercadoria starts from 0.
	 */
	private double getValorItem(Mercadoria mercadoria) {
		double valor = mercadoria != null ? mercadoria.preco : 0;
		if (mercadoria != null && valorConsumidorFinal) {
			if(mercadoria.aliquotaIcms != null) {
				valor += ((mercadoria.aliquotaIcms.acrescPreco / 100) * valor);
			}
		}
		if (condicaoDeVenda != null) {
			valor = (valor + (condicaoDeVenda.acrescimoGeral / 100) * valor)
					- (condicaoDeVenda.descontoGeral / 100) * valor;
		}
		return valor;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Mercadoria mercadoria = getItem(position);

		try {

			// A recycled row without a holder tag is inflated again, so the holder is never read
			// from a view that lacks one.
			if ((convertView == null) || (convertView.getTag() == null)) {
				convertView = inflater.inflate(R.layout.pedido_mercadoria_linha_tabela, null);
				holder = new ViewHolder();
				holder.codigo = (TextView) convertView.findViewById(R.id.codigoMercadoria);
				holder.descricao = (TextView) convertView.findViewById(R.id.descricaoMercadoria);
				holder.estoque = (TextView) convertView.findViewById(R.id.estoqueMercadoria);
				holder.preco = (TextView) convertView.findViewById(R.id.precoMercadoria);
				holder.imagemItemNoPedido = (ImageView) convertView.findViewById(R.id.itemNoPedido);
				holder.iconeImagem = (ImageView)convertView.findViewById(R.id.iconeImagem);
				holder.referencia = (TextView) convertView.findViewById(R.id.referenciaMercadoria);
				holder.labelEstoque = (TextView)convertView.findViewById(R.id.labelEstoqueMercadoria);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Every branch sets the background, since recycled rows keep the color of the product
			// they showed before. The row is highlighted when any promotion code that
			// verificaPromocoes keeps from the product's codes is one the client has.
			if ((mercadoria.promocoes != null) && (condicaoDeVenda.promocoes != null) && (cliente.promocoes != null)) {
				int[] promocoesDoItem = mercadoria.getListaCodigosPromocoes();
				int[] promocoesCondicaoItem = condicaoDeVenda.verificaPromocoes(promocoesDoItem);
				boolean corAlterada = false;
				for (int i = 0; i < promocoesCondicaoItem.length; i++) {
					if (cliente.isPromocao(promocoesCondicaoItem[i])) {
						convertView.setBackgroundColor(Color.parseColor("#901d9423"));
						corAlterada = true;
					}
				}
				if (!corAlterada) {
						convertView.setBackgroundColor(Color.TRANSPARENT);
				} 
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}

			// The marker shows while some item with this code is in the order and not flagged
			// remover.
			int posNoPedido = noPedido(mercadoria);
			if (posNoPedido >= 0) {
				holder.imagemItemNoPedido.setVisibility(ImageView.VISIBLE);
			} else {
				holder.imagemItemNoPedido.setVisibility(ImageView.GONE);
			}
			holder.codigo.setText(String.valueOf(mercadoria.codigo));
			holder.descricao.setText(mercadoria.descricao);
			holder.estoque.setText(String.valueOf(getEstoque(mercadoria)));
			if(!exibirEstoque){
				holder.estoque.setVisibility(TextView.GONE);
			}
			// The stock value and its label are hidden with INVISIBLE, which keeps their space in
			// the row layout.
			if(exibirEstoque) {
				holder.estoque.setVisibility(TextView.VISIBLE);
				holder.labelEstoque.setVisibility(TextView.VISIBLE);
			}else{
				holder.estoque.setVisibility(TextView.INVISIBLE);
				holder.labelEstoque.setVisibility(TextView.INVISIBLE);
			}
			// Formatted with the default locale's decimal separator, so 123.9 becomes R$ 123.90 or
			// R$ 123,90.
			holder.preco.setText(new DecimalFormat("R$ 0.00").format(getValorItem(mercadoria)));

			if (!Util.imagemProdutoExists(mercadoria.codigo, context)){
				holder.iconeImagem.setVisibility(TextView.INVISIBLE);
			} else {
				holder.iconeImagem.setVisibility(TextView.VISIBLE);
			}

			// The reference line shows only when the setting is on and the product has a non-empty
			// reference; otherwise it is removed from the layout.
			if (ativarUsoReferencia && (mercadoria.referencia != null && !mercadoria.referencia.equals(""))) {
				holder.referencia.setVisibility(TextView.VISIBLE);
				holder.referencia.setText("Ref.: " + mercadoria.referencia);
			} else {
				holder.referencia.setVisibility(TextView.GONE);
			}
			return convertView;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}


	/**
	 * Caches the row's child views in the row tag so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		int position;
		TextView codigo;
		TextView descricao;
		TextView preco;
		TextView estoque;
		TextView referencia;
		TextView labelEstoque;
		ImageView iconeImagem;
		ImageView imagemItemNoPedido;

	}

	@Override
	public Filter getFilter() {
		return new ValueFilter();
	}

	
	/**
	 * Matching runs in Filter's worker thread and publishResults runs on the UI thread, as
	 * android.widget.Filter does. Matching reads codigoFornecedor and codigoGrupoDeMercadorias
	 * from the adapter at the moment it runs.
	 */
	private class ValueFilter extends Filter {
		boolean filtrarPorReferencia;

		public ValueFilter(){
			// Read when the filter is created; getFilter makes a new filter on each call.
			this.filtrarPorReferencia = configuracoes.getConfiguracao("ativarUsoReferencia").getBoolean();
		}


		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			mercadoriasExibidas = (List<Mercadoria>) results.values;
			notifyDataSetChanged();
		}

		/**
		 * A query starting with % matches anywhere in the text, and any other query matches as a
		 * prefix; both are case-insensitive after trimming. For example, "ab" matches "Abacaxi"
		 * but not "Cabo", while "%ab" matches both. Null data never matches unless the first
		 * branch is taken.
		 */
		public boolean checkContainsString(String dataToFilter, String query) {
			boolean retorno = false;
			if(query == ""){
				retorno = true;
			} else {
				retorno = false;
				String query2;
				boolean buscaPorPosicao = false;

				// "%" no início da busca procura o texto em qualquer posição
				buscaPorPosicao = query.trim().startsWith("%");
				if (dataToFilter != null) {
					if (buscaPorPosicao) {
						query2 = query.trim().substring(1).toUpperCase();
						retorno = dataToFilter.toUpperCase().contains(query2);
					} else {
						query2 = query.trim().toUpperCase();
						retorno = dataToFilter.toUpperCase().startsWith(query2);
					}
				}
			}
			return retorno;
		}

		public boolean checkByDescricao(Mercadoria item, String query) {
			return checkContainsString(item.descricao, query);
		}

		public boolean checkByCodigo(Mercadoria item, String query) {
			return checkContainsString(String.valueOf(item.codigo), query);
		}

		public boolean checkByReferencia(Mercadoria item, String query) {
			return checkContainsString(item.referencia, query);
		}

		public boolean checkByFornecedor(Mercadoria item, int codigoFornecedor) {
			if (codigoFornecedor == 0) {
				return true;
			}
			return item.fornecedor == codigoFornecedor;
		}

		public boolean checkByGrupoMercadoria(Mercadoria item, String codigo) {
			if (codigo == null || codigo == "".trim()) {
				return true;
			}
			return item.grupo.equals(codigo);
		}

		/**
		 * The text must match the description or the code, or the reference when that setting is
		 * on, and the product must also pass the supplier and group filters. For example, the
		 * query "12" keeps code 1234 and any description beginning with 12.
		 */
		public boolean checkAllFilters(Mercadoria item, String query) {
			return (checkByDescricao(item, query) || checkByCodigo(item, query) || (filtrarPorReferencia && checkByReferencia(item, query))) && checkByFornecedor(item, codigoFornecedor)
					&& checkByGrupoMercadoria(item, codigoGrupoDeMercadorias);
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults(); 
			// With no text, group or supplier, the whole list is published as is; otherwise a new
			// list holds the matches in their original order.
			if (((constraint != null) && (constraint.length() > 0))
					|| !TextUtils.isEmpty(codigoGrupoDeMercadorias) || (codigoFornecedor != 0)) {
				ArrayList<Mercadoria> filterList = new ArrayList<Mercadoria>();
				for (Mercadoria item : listaTodasMercadorias) {
					if (checkAllFilters(item, constraint.toString())) {
						filterList.add(item);
					}
				}
				results.count = filterList.size(); 
				results.values = filterList;
			} else {
                results.count = listaTodasMercadorias.size();
                results.values = listaTodasMercadorias;
            }
			return results;
		}

	}
}
