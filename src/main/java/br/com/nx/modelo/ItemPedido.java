/*
 * Models one line of a sales order: it links a product, a sale condition, an optional promotion
 * and an ICMS rate, and derives from them the system price, the allowed price band, the totals and
 * the budget used. The stored columns and content URI live in the nested ItensPedido class.
 * Changes of quantity, promotion, tier and condition notify registered listeners; each
 * notification copies the listener list under the object lock and calls the listeners outside it.
 * The quantity used for promotional pricing can add in other items of the same order from the same
 * family, so setPedido must come before pricing such an item, and setMercadoria or carregar must
 * supply the product before the price-band getters run.
 */
package br.com.nx.modelo;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import br.com.nx.Util;
import br.com.nx.dao.RepositorioMercadoria;
import br.com.nx.dao.RepositorioPromocao;
import br.com.nx.modelo.eventos.EventoAlterarItemPedido;
import br.com.nx.modelo.eventos.EventoAlterarItemPedidoListener;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

public class ItemPedido implements Serializable, Cloneable, Comparable<ItemPedido>{

	/**
	 * Projection of the stored item columns; it names the same keys that ItensPedido declares.
	 */
	public static final String[] colunas = new String[]{
		ItensPedido.CODIGO_OFFLINE, 
		ItensPedido.CODIGO_ONLINE, 
		ItensPedido.CODIGO_PRODUTO, 
		ItensPedido.CODIGO_PROMOCAO,
		ItensPedido.PRECO_BASE,
		ItensPedido.PRECO_ORIGINAL,
		ItensPedido.PRECO_VENDA,
		ItensPedido.QUANTIADE,
		ItensPedido.CONTAR_ESTOQUE,
		ItensPedido.CONTAR_SALDO,
		ItensPedido.QUANTIDADE_PARA_PRECO
	};
	/**
	 * Lifecycle states kept in estado; a new item starts at ESTADO_NOVO.
	 */
	public static final int ESTADO_NOVO = 0;
	public static final int ESTADO_NAO_SALVO = 1;
	public static final int ESTADO_SALVO = 2;
	public static final int ESTADO_TRANSMITIDO = 3;
	
	public static final String AUTHORITY = "br.com.nx.provider.ItemPedido";	
	/**
	 * Content-provider contract for order items: authority-based URI, column names, default sort
	 * and MIME types.
	 */
	public static final class ItensPedido implements BaseColumns {
		private ItensPedido() {}
		public static final Uri CURRENT_URI = Uri.parse("content://"+ AUTHORITY +"/itensPedido");
		public static final String CODIGO_OFFLINE = "codigoPedidoOffline";
		public static final String CODIGO_ONLINE = "codigoPedidoOnline";
		public static final String CODIGO_PRODUTO = "codigoProduto";
		public static final String CODIGO_PROMOCAO = "codigoPromocao";		
		public static final String QUANTIADE = "quantidade";
		public static final String PRECO_BASE = "precoBase";
		public static final String PRECO_VENDA = "precoVenda";
		public static final String PRECO_ORIGINAL = "precoOriginal";
		public static final String QUANTIDADE_PARA_PRECO = "quantidadeParaPeco";		
		public static final String CONTAR_ESTOQUE = "contarEstoque";
		public static final String CONTAR_SALDO = "contarSaldo";
		public static final String DEFAULT_SORT_ORDER = CODIGO_OFFLINE + " ASC";
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.google.itensPedido";
		public static final String CONTENT_ITEM_TYPE ="vnd.android.cursor.item/vnd.google.itensPedido";
	
		/**
		 * Appends the row id to CURRENT_URI, so id 7 gives the itensPedido URI ending in /7.
		 */
		public static Uri getUriId(long id) {
			return ContentUris.withAppendedId(CURRENT_URI, id);
		}
	}

	
	private Mercadoria mercadoria;
	public CondicaoDeVenda condicaoDeVenda;
	private Promocao promocao;
	private boolean consumidorFinal;
	private AliquotaIcms aliquotaIcms;
	private Pedido pedido;
	/**
	 * Guarded by this object's monitor in addEventos, removeEventos and while being copied; clone
	 * gives the copy a fresh, empty list.
	 */
	private Collection<EventoAlterarItemPedidoListener> eventos = new ArrayList<EventoAlterarItemPedidoListener>();	
	/**
	 * Soft-delete flag set by excluir; flagged items are left out of the family quantity sum.
	 */
	public boolean remover = false;
	public int codigoPedidoOffline;
	
	/**
	 * Listeners run on a copy, so one may add or remove listeners during the loop without a
	 * ConcurrentModificationException. Afterwards the sale price is reset to the system price
	 * under the new promotion, so listeners see the old price.
	 */
	private void ativaonChangePromocao() {
		Collection<EventoAlterarItemPedidoListener> copia;
		synchronized (this) {
			copia = (Collection<EventoAlterarItemPedidoListener>)((ArrayList<EventoAlterarItemPedidoListener>) eventos).clone();					
		}		
		EventoAlterarItemPedido evento = new EventoAlterarItemPedido(this);
		for (EventoAlterarItemPedidoListener e : copia) {
			e.onChangePromocao(evento);
		}
		setValorVenda(getValorVendaSistema());
	}
	private void ativaonChangeValorDeVenda() {
		Collection<EventoAlterarItemPedidoListener> copia;
		synchronized (this) {
			copia = (Collection<EventoAlterarItemPedidoListener>)((ArrayList<EventoAlterarItemPedidoListener>) eventos).clone();					
		}		
		EventoAlterarItemPedido evento = new EventoAlterarItemPedido(this);
		for (EventoAlterarItemPedidoListener e : copia) {
			e.onChangeValorDeVenda(evento);
		}
	}
	private void ativaonChangeFaixaPromocao() {
		Collection<EventoAlterarItemPedidoListener> copia;
		synchronized (this) {
			copia = (Collection<EventoAlterarItemPedidoListener>)((ArrayList<EventoAlterarItemPedidoListener>) eventos).clone();					
		}		
		EventoAlterarItemPedido evento = new EventoAlterarItemPedido(this);
		for (EventoAlterarItemPedidoListener e : copia) {
			e.onChangeFaixaPromocao(evento);
		}
	}
	private void ativaonChangeCondicaoDeVenda() {
		Collection<EventoAlterarItemPedidoListener> copia;
		synchronized (this) {
			copia = (Collection<EventoAlterarItemPedidoListener>)((ArrayList<EventoAlterarItemPedidoListener>) eventos).clone();					
		}		
		EventoAlterarItemPedido evento = new EventoAlterarItemPedido(this);
		for (EventoAlterarItemPedidoListener e : copia) {
			e.onChangeCondicaoDeVenda(evento);
		}
	}
	private void ativaonChangeQuantidade() {
		Collection<EventoAlterarItemPedidoListener> copia;
		synchronized (this) {
			copia = (Collection<EventoAlterarItemPedidoListener>)((ArrayList<EventoAlterarItemPedidoListener>) eventos).clone();					
		}		
		EventoAlterarItemPedido evento = new EventoAlterarItemPedido(this);
		for (EventoAlterarItemPedidoListener e : copia) {
			e.onChangeQuantidade(evento);
		}
	}
	
	public ItemPedido() {
		super();
	}
	
	public ItemPedido(Mercadoria mercadoria, CondicaoDeVenda condicaoDeVenda,
			boolean consumidorFinal) {
		super();
		this.mercadoria = mercadoria;
		this.condicaoDeVenda = condicaoDeVenda;
		this.consumidorFinal = consumidorFinal;
	}
	
	
	/**
	 * Returns the budget spent by selling below a reference price, as zero or a negative number:
	 * (valorVenda - reference) * quantity. The reference is the system price when product and
	 * condition are both set, else precoBase. Example: system price 10.00, valorVenda 9.50 and
	 * quantity 4 give -2.0; selling at or above the reference gives 0.
	 */
	public double getVerbaUtilizada() {
		double verba = 0d;
		if (mercadoria != null && condicaoDeVenda != null) {
			if (getValorVendaSistema() > valorVenda)
				verba = (valorVenda - getValorVendaSistema()) * quantidade.floatValue();
			
		} else {
			if ((mercadoria == null || condicaoDeVenda == null) && precoBase > valorVenda)
				verba = (valorVenda - precoBase) * quantidade.floatValue(); 
		}
		return verba;
	}
	
	/**
	 * Converted to float wherever prices are multiplied by it.
	 */
	public BigDecimal quantidade = BigDecimal.ONE;
	public int codigoPedidoOnline;
	public int codigoProduto;
	public int codigoPromocao;
	public int estado = ESTADO_NOVO; 
	public int contarEstoque = 1;
	public int contarSaldo = 1;
	/**
	 * Reference price for getVerbaUtilizada when the product or condition is missing.
	 */
	public double precoBase; //preço de base
	public double precoOriginal;
	public double valorVenda;
	/**
	 * Cached promotional quantity, refreshed on every setValorVenda.
	 */
	public double quantidadeParaPeco = 0;
	public boolean recriado = false;
	public boolean alterado = false;
	/**
	 * Added to the product's stock in getEstoque.
	 */
	public double estoqueAdicional = 0;
	
	public void setPedido(Pedido pedido) {this.pedido = pedido;}
	/**
	 * Stores the price with no range check, because the band is applied later in getValorVenda. It
	 * also refreshes quantidadeParaPeco, which needs pedido when the promotion considers family.
	 */
	public void setValorVenda(double valor_Venda) {
		valorVenda = valor_Venda;
		quantidadeParaPeco = getQuantidaeParaValorPromocional().floatValue();
	}
	public BigDecimal getQuantidade() { return quantidade; }

	/**
	 * Retorna a quantidade usada no preço promocional, somando os itens da mesma família quando a promoção considera família
	 */
	public BigDecimal getQuantidaeParaValorPromocional() {		
		BigDecimal quantidade = getQuantidade();
		if (promocao != null && promocao.consideraFamilia()) {			
			// Matches items from the same family but with a different product code, so this item
			// is counted once through getQuantidade. Example: own quantity 3 plus family items of
			// 2 and 5, with the 5 flagged remover, gives 5. Needs pedido and every listed item's
			// product.
			for (ItemPedido itemPedido: pedido.getListaItens()) {
				if (itemPedido.getMercadoria().codigo != getMercadoria().codigo && itemPedido.getMercadoria().familia == getMercadoria().familia) {
					if (!itemPedido.remover)
						quantidade = quantidade.add(itemPedido.getQuantidade());
				}
			}
		} 
		return quantidade;
	}
	
	/**
	 * For products whose peso is "N" and whose sale multiple has no fractional part, the quantity
	 * is first truncated toward zero (2.7 becomes 2). The new promotional quantity swaps this
	 * item's share inside the old total: old total 8 with own 3 and new 5 gives 10. Crossing a
	 * tier resets valorVenda and fires the tier event. Going above the top tier makes the method
	 * call itself with the previous quantity, which fires a second quantity event.
	 */
	public void setQuantidade(BigDecimal novaQuantidade) {
		if (getMercadoria() != null && 
				getMercadoria().peso.equals("N") && 
				!(getMercadoria().multiploDeVenda % 1  > 0)) {
			novaQuantidade = BigDecimal.valueOf(novaQuantidade.intValue());
		}
		BigDecimal quantidadeAnteriorParaPreco = getQuantidaeParaValorPromocional();
		BigDecimal quaantidadeAnterior = getQuantidade(); 
		BigDecimal novaQuantidadeParaPreco = quantidadeAnteriorParaPreco.subtract(getQuantidade()).add(novaQuantidade);
		quantidade = novaQuantidade;		
		if (promocao != null) {
			if (promocao.promocaoItem != null) {
				if (promocao.mudaFaixa(quantidadeAnteriorParaPreco, novaQuantidadeParaPreco)) {
					valorVenda = getValorVendaSistema();
					ativaonChangeFaixaPromocao();
				}
				if (promocao.promocaoItem.acimaDaFaixaMaxima(novaQuantidadeParaPreco)) {
					setQuantidade(quaantidadeAnterior);
				} 
			}
		} 
		ativaonChangeQuantidade();
	}
	
	
	/**
	 * Needs mercadoria to be set.
	 */
	public double getEstoque() {
		return mercadoria.estoque + estoqueAdicional; 
	}
	
	/**
	 * Only sets the flag; nothing is removed here.
	 */
	public void excluir () {
		remover = true;
	}

	public void naoExcluir () {
		remover = false;
	}
	
	public void setEstado(int estado) {
		this.estado = estado;
	}
	
	public int getEstado() {
		return estado;
	}

	/**
	 * Adds a listener once; a listener already present by equals is ignored.
	 */
	public synchronized void addEventos(EventoAlterarItemPedidoListener eventos) {
		if (!this.eventos.contains(eventos)) {
			this.eventos.add(eventos);
		}
	}

	public synchronized void removeEventos(EventoAlterarItemPedidoListener eventos) {
		this.eventos.remove(eventos);
	}
	
	/**
	 * Retorna o valor máximo com acréscimo para venda a partir do valor de venda do sistema
	 */
	public double getValorMaximo() {
		// Example: system price 20.00 with acrescimoMaximo 5 gives 21.00. Needs mercadoria.
		double valorSistema = getValorVendaSistema();
		return valorSistema + ((mercadoria.acrescimoMaximo * valorSistema) / 100);		
	}

	/**
	 * Retorna o valor mínimo com desconto para venda a partir do valor de venda do sistema
	 */
	public double getValorMinimo() {
		// Example: system price 20.00 with descontoMaximo 10 gives 18.00.
		double valorSistema = getValorVendaSistema();
		return valorSistema - (mercadoria.descontoMaximo * valorSistema) / 100;
	}
	
	/**
	 * Retorna o valor de venda sem imposto, voltando ao valor do sistema se estiver fora dos limites
	 */
	public double getValorVenda() {
		// An out-of-band price is overwritten, not just hidden, so this getter changes state. The
		// bounds are inclusive: with a band of 18 to 21, 21 is kept and 21.01 resets.
		if (valorVenda > getValorMaximo() || valorVenda < getValorMinimo()) {
			setValorVenda(getValorVendaSistema());
		}
		return valorVenda;
	}
	
	

	/**
	 * Retorna o valor total do item sem imposto
	 */
	public double getTotalItem() {		
		// Goes through getValorVenda, so the price-band reset applies before multiplying.
		return  getValorVenda() * quantidade.floatValue();
	}

	/**
	 * Retorna o valor total do item com o imposto
	 */
	public double getTotalItemComImposto() {
		// Both branches read the stored valorVenda directly, without the band check done by
		// getValorVenda.
		if (calcularImposto()) {
			return getValorVendaComImposto() * quantidade.floatValue();
		} else {
			return valorVenda * quantidade.floatValue();	
		}
		
	}
	
	/**
	 * True only when a rate is set and its margemValorAgregado is non-zero.
	 */
	public boolean calcularImposto() {
		return aliquotaIcms != null && aliquotaIcms.margemValorAgregado != 0d;
	}
	/**
	 * Retorna o valor de venda com desconto de promoção para X itens
	 */
	public double getValorVendaSistema() {
		// Util.round keeps two decimal places. With a promotion, the price comes from the
		// promotion at the promotional quantity, which may be summed over the family; otherwise it
		// is the product price adjusted by the sale condition.
		if (promocao != null) {
			return Util.round(getValorMercadoriaPromocaoParaXItens
					(getQuantidaeParaValorPromocional().floatValue()), 2);
		} else {
			return Util.round(getValorMercadoriaCondicaoDeVenda(),2);
		}
	}
	
	/**
	 * Retorna o preço unitário da mercadoria sem imposto
	 */
	public double getValorVendaUnitario() {
		// Divides the band-checked price by the product's fracao, so 12.00 with fracao 12 gives
		// 1.00; a zero quantity gives 0.
		return quantidade.floatValue() != 0 ? getValorVenda() / mercadoria.fracao : 0d;		
	}

	/**
	 * Retorna o preço unitário da mercadoria com imposto
	 */
	public double getValorVendaUnitarioComImposto() {
		// Adds the tax on the unit price; without a rate it returns the net unit price.
		return aliquotaIcms != null ? aliquotaIcms.calcularImposto(getValorVendaUnitario()) + getValorVendaUnitario() : getValorVendaUnitario();
	}

	/**
	 * This is a shallow copy: the clone shares mercadoria, pedido and promocao with this item, but
	 * starts with no listeners, so its changes reach none of this item's.
	 */
	@Override
	public ItemPedido clone() {
		ItemPedido item = null;
		try {
			item = (ItemPedido) super.clone();	
			item.eventos = new ArrayList<EventoAlterarItemPedidoListener>();
		} catch(Exception e) {}		
		return item;
	}

	/**
	 * Loads the product by codigoProduto on first use and caches it; later calls return the cached
	 * object even if codigoProduto has changed since.
	 */
	public Mercadoria getMercadoria(Context ctx) {
		if (mercadoria == null) {
			RepositorioMercadoria rep = new RepositorioMercadoria(ctx);
			mercadoria = rep.buscarMercadoria(this.codigoProduto);
			rep.fechar();
		}
		return mercadoria;
	}
	
	
	public Mercadoria getMercadoria() {
		return mercadoria;
	}
	
	
	/**
	 * Keeps codigoProduto in step with the product.
	 */
	public void setMercadoria(Mercadoria mercadoria) {
		this.mercadoria = mercadoria;
		codigoProduto = mercadoria.codigo;
	}

	public CondicaoDeVenda getCondicaoDeVenda() {
		return condicaoDeVenda;
	}
	
	/**
	 * Replaces the condition and notifies listeners only when none was set or the codes differ; an
	 * equal code is ignored even if other fields differ. A null argument while one is already set
	 * throws NullPointerException.
	 */
	public void setCondicaoDeVenda(CondicaoDeVenda condicaoDeVenda) {
		if (this.condicaoDeVenda == null ||
			condicaoDeVenda.codigo != this.condicaoDeVenda.codigo) {
			this.condicaoDeVenda = condicaoDeVenda;
			ativaonChangeCondicaoDeVenda();
		}
	}

	public boolean isConsumidorFinal() {
		return consumidorFinal;
	}
	/**
	 * Fires no event and does not recompute valorVenda.
	 */
	public void setConsumidorFinal(boolean consumidorFinal) {
		this.consumidorFinal = consumidorFinal;
	}
	
	/**
	 * Retorna o valor de venda do cliente na condição de venda direto do ItemPedido
	 */
	
	public double getValorMercadoriaCondicaoDeVenda() {
		// Both percentages are taken on the gross price, not compounded: price 100 with
		// acrescimoGeral 10 and descontoGeral 5 gives 105. Without a product the result is 0.
		double valor =  0;
		if (mercadoria != null) {
			valor = getPrecoBrutoParaCliente();
			if (condicaoDeVenda != null) {			
				valor =  condicaoDeVenda.acrescimoGeral / 100d * valor + valor - condicaoDeVenda.descontoGeral / 100d * valor;
			} 
		}
		return valor;
	}

	/**
	 * Same formula on the given value; without a condition the value comes back unchanged.
	 */
	public double getValorCondicaoDeVenda(double valor) {
		if (condicaoDeVenda != null) {			
			valor =  condicaoDeVenda.acrescimoGeral / 100d * valor + valor - condicaoDeVenda.descontoGeral / 100d * valor;
		}
		return valor;
	}
	
	/**
	 * Retorna o preço bruto da mercadoria para o cliente, considerando consumidor final
	 */
	
	public double getPrecoBrutoParaCliente() {
		// Needs mercadoria to be set.
		if (consumidorFinal)
			return mercadoria.getPrecoConsumidorFinal();
		else
			return mercadoria.preco;
	}
	
	/**
	 * True when the promotion yields a positive price at the current promotional quantity.
	 */
	public boolean promocaoAtivada() {
		return promocao != null && promocao.getValor(getQuantidaeParaValorPromocional().floatValue(), getPrecoBrutoParaCliente()) > 0d;
	}
	
	
	/**
	 * With a promotion, a zero promotional price falls back to the gross price when that is
	 * positive, and the condition adjustment is applied only when the promotion allows condition
	 * variations. Without one, the gross price is multiplied by the quantity before the
	 * adjustment, so the result is a total: gross 10 times 3 with no adjustment gives 30.
	 */
	public double getValorMercadoriaPromocaoParaXItens(double quantidade) {
		double valor = 0d;
		if (promocao != null) {
			valor = promocao.getValor(quantidade, getPrecoBrutoParaCliente());
			
			if (valor == 0d && getPrecoBrutoParaCliente() > 0d) {
				valor = getPrecoBrutoParaCliente();
			}
			if (promocao.getVariacoesCondicaoDeVenda()) {
				return getValorCondicaoDeVenda(valor); 
			}
		} else {
			valor = getValorCondicaoDeVenda(getPrecoBrutoParaCliente() * quantidade);
		}
		return valor; 
	}
	
	public double getValorUnitarioCondicaoDeVenda() {
		// Divides by the product's fracao; needs mercadoria.
		return getValorMercadoriaCondicaoDeVenda() / mercadoria.fracao; 
	}
	
	public Promocao getPromocao() {	return promocao;}
	
	
	public void setPromocao(Promocao promocao) {
		// A null argument always reassigns and fires the promotion event, even when no promotion
		// was set. codigoPromocao is kept in step.
		if (promocao == null || !promocao.equals(this.promocao)) {
			this.promocao = promocao;
			this.codigoPromocao = (promocao != null) ? promocao.getCodigo() : 0;
			ativaonChangePromocao();
		} 
	}
	
	
	/**
	 * Replaces any cached product with one looked up for the client and condition, then loads the
	 * promotion when codigoPromocao is non-zero; with 0 the current promocao is left as is. No
	 * listeners fire and valorVenda is unchanged.
	 */
	public void carregar(Context ctx, Cliente cliente, CondicaoDeVenda condicao) {
		RepositorioMercadoria repMercadoria = new RepositorioMercadoria(ctx);			
		mercadoria = repMercadoria.buscarMercadoria(codigoProduto, cliente, condicao);
		repMercadoria.fechar();
		
		if (codigoPromocao != 0) {
			RepositorioPromocao repPromocao = new RepositorioPromocao(ctx);
			promocao = repPromocao.buscarPromocao(codigoPromocao, codigoProduto);
			repPromocao.fechar();
		}
	}

	@Override
	public int compareTo(ItemPedido another) {
		if (getMercadoria() != null && another.getMercadoria() != null)
			return getMercadoria().descricao.compareToIgnoreCase(another.getMercadoria().descricao);
		else 
			if (codigoProduto > another.codigoProduto) 
				return 1;
			else if (codigoProduto < another.codigoProduto)
				return -1;
			else
				return 0;
	}
	
	/**
	 * Adds tax whenever a rate exists, whatever its margemValorAgregado.
	 */
	public double getValorVendaComImposto() {
		if (aliquotaIcms != null) {
			return aliquotaIcms.calcularImposto(valorVenda) + valorVenda;
		} else {
			return valorVenda;
		}
		
	}

	public AliquotaIcms getAliquotaIcms() {
		return aliquotaIcms;
	}

	public void setAliquotaIcms(AliquotaIcms aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}
	
	@Override
	public boolean equals(Object object) {
		boolean igual = false;
		try {
			if (object instanceof ItemPedido) 
				if (((ItemPedido)object).getMercadoria().codigo == getMercadoria().codigo)
					igual = true;
		} catch(Exception e) {}
		return igual;
	}
}
