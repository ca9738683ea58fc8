/*
 * Models a sales order kept on the device. It holds header fields that map to the Pedidos columns,
 * a list of ItemPedido lines, and the customer, sales condition and payment form it applies to
 * those lines. Totals are recomputed from the items on each call, skipping any marked remover.
 * Adding or removing an item runs itemPedidoAlterado to reprice other items of the same family.
 * Changing the sales condition pushes it to every item and can look promotions up again through
 * RepositorioPromocao, and pedidoSalvo notifies a single optional listener.
 */
package br.com.nx.modelo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import br.com.nx.Configuracoes;
import br.com.nx.dao.RepositorioPromocao;
import br.com.nx.modelo.eventos.EventoPedidoSalvo;
import br.com.nx.modelo.eventos.EventoPedidoSalvoListener;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Pedido implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	/**
	 * Status codes stored in status and turned into labels by getStringStatus; any other value
	 * shows as Indefinido.
	 */
	public static final int ESTADO_NOVO = 0;

	public static final int ESTADO_SALVO = 1;

	public static final int ESTADO_TRANSMITIDO = 2;

	public static final int ESTADO_ERRO_TRANSMISSAO = 3;

	public static final int ESTADO_CANCELADO = 4;

	public static final String AUTHORITY = "br.com.nx.provider.Pedido";

	/**
	 * Fourteen persisted columns. NOME_CLIENTE is declared in Pedidos but not listed, and the
	 * sales-condition code goes to the codigoPlanoPagamento column.
	 */
	public static final String[] colunas = new String[] { Pedidos.CODIGO_OFFLINE,
			Pedidos.CODIGO_ONLINE, Pedidos.DATA_PEDIDO,
			Pedidos.CODIGO_CLIENTE, Pedidos.CODIGO_COBRANCA,
			Pedidos.CODIGO_CONDICAO_DE_VENDA, Pedidos.TIPO_DE_VENDA,
			Pedidos.OBSERVACAO, Pedidos.TIPO_PAGAMENTO,
			Pedidos.STATUS, Pedidos.DATA_TRANSMISSAO,
			Pedidos.TOTAL_PEDIDO, Pedidos.NATUREZA_PEDIDO,
			Pedidos.HASH_PEDIDO };
	/**
	 * Código gerado em banco local SQLite
	 */
	public int codigoOffline;
	/**
	 * Código gerado banco do servidor remoto.
	 */
	public int codigoOnline;
	/**
	 * Data de emissão do Pedido.
	 */
	public String dataPedido;
	/**
	 * Codigo do cliente
	 */
	public int codigoCliente;
	/**
	 * Codigo de Cobranca
	 */
	public String codigoCobranca;
	/**
	 * Codigo da forma de pagamento (esta referenciando a uma condicao de pagamento no banco local)
	 */
	public int codigoCondicaoDeVenda;

	public int tipoVenda;
	/**
	 * Observações sobre o pedido
	 */
	public String observacao;
	/**
	 * Sigla da forma de pagamento do pedido
	 */
	public String tipoPagamento;
	/**
	 * Estado atual do pedido
	 */
	public int status;
	/**
	 * Data em que o pedido foi transmitido ao servidor remoto.
	 */
	public String dataTransmissao;
	/**
	 * Valor total sem acréscimos sem impostos do pedido
	 */
	public double totalPedido;

        public double verbaAtual;

	public int naturezaPedido;
	
	public String hashPedido;

	private EventoPedidoSalvoListener eventoPedidoSalvo;

	private Cliente cliente;
	
	private CondicaoDeVenda condicaoDeVenda;
	
	public String nomeCliente;

    private FormaPagamento formaPagamento;
    
    private List<ItemPedido> itens = new ArrayList<ItemPedido>();

	public String getHashPedido() {
		return hashPedido;
	}

	public void setHashPedido(String hashPedido) {
		this.hashPedido = hashPedido;
	}

    /**
     * Sums valorVenda times quantidade over items not marked remover, e.g. 2 units at 4.00 plus 1
     * at 10.00 gives 18.00. It neither reads nor updates the totalPedido field.
     */
    public double getTotalPedido() {
        double total = 0;
        for (ItemPedido item : itens) {
            if (!item.remover) {
                total += (item.valorVenda * item.quantidade.doubleValue());
            }
        }
        return total;
    }

    public double getTotalPedidoComImposto() {
        double total = 0;
        for (ItemPedido item : itens) {
            if (!item.remover) {
                total += item.getTotalItemComImposto();
            }
        }
        return total;
    }

	/**
	 * Returns true as soon as any non-removed item reports calcularImposto, so one taxed line is
	 * enough.
	 */
	public boolean exibirImposto() {
        for (ItemPedido item : itens) {
            if (!item.remover) {
                if (item.calcularImposto())
                    return true;
            }

        }
        return false;

	}

    public double getVerbaUtilizada() {
        double total = 0;
        for (ItemPedido item : itens) {
            if (!item.remover) {
                total += item.getVerbaUtilizada();
            }
        }
        return total;
    }

	 public List<ItemPedido> getListaItens() {
	        return itens;
	    }
	 
	 public void setListaItens(List<ItemPedido> itens){
		 this.itens = itens;
	 }

	/**
	 * Only one listener is kept; when none is set, the event object is built and simply dropped.
	 */
	public void pedidoSalvo() {
		EventoPedidoSalvo ev = new EventoPedidoSalvo(this);
		if (eventoPedidoSalvo != null) {
			eventoPedidoSalvo.onPedidoSalvo(ev);
		}
	}

	public void setOnPedidoSalvo(EventoPedidoSalvoListener l) {
		eventoPedidoSalvo = l;
	}

	/**
	 * Object.clone makes a shallow copy, so the copy shares the itens list, cliente, condition and
	 * listener with the original. Because the class implements Cloneable, the catch branch is not
	 * expected to run.
	 */
	public Pedido clone()  {
		Pedido pedido = null;

		try {
			pedido = (Pedido) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return pedido;
	}

	public String getStringStatus() {
		String result = "";
		switch (this.status) {
		case ESTADO_NOVO:
			result = "Novo";
			break;
		case ESTADO_SALVO:
			result = "Não Transmitido";
			break;
		case ESTADO_TRANSMITIDO:
			result = "Transmitido";
			break;
		case ESTADO_ERRO_TRANSMISSAO:
			result = "Erro de Transmissão";
			break;
		case ESTADO_CANCELADO:
			result = "Cancelado";
			break;
		default:
			result = "Indefinido";
			break;
		}

		return result;
	}
	
	/**
	 * Matching lines are collected first and removed after the loop, because removing inside the
	 * for-each would throw ConcurrentModificationException. Any line with the same mercadoria code
	 * is replaced, and the new one is marked ESTADO_NAO_SALVO and appended at the end.
	 */
	public void addItem(ItemPedido item) {
		List<ItemPedido> itensRemover = new ArrayList<ItemPedido>();
        if (item != null) {
            for (ItemPedido i : itens) {
                if (i.getMercadoria().codigo == item.getMercadoria().codigo) {
                        itensRemover.add(i);
                }
            }
            itens.removeAll(itensRemover);
            item.setEstado(ItemPedido.ESTADO_NAO_SALVO);
            itens.add(item);
        }
        // Runs even for a null item, in which case itemPedidoAlterado does nothing.
        itemPedidoAlterado(item);
    }

	/**
	 * Lines in ESTADO_NOVO or ESTADO_NAO_SALVO are dropped from the list. A line in any other
	 * state stays, has excluir called and stops the loop. Returns true if any line had the same
	 * mercadoria code, and only then reprices related items.
	 */
	public boolean removerItemPedido(ItemPedido item) {
        boolean retorno = false;

        for (int ic = 0; ic < getListaItens().size(); ic++) {
            if (getListaItens().get(ic).getMercadoria().codigo == item
                    .getMercadoria().codigo) {
                retorno = true;
                if ((getListaItens().get(ic).estado == ItemPedido.ESTADO_NOVO)
                        || (getListaItens().get(ic).estado == ItemPedido.ESTADO_NAO_SALVO)) {
                    getListaItens().remove(ic);
                } else {
                    getListaItens().get(ic).excluir();
                    break;
                }
            }
        }
        if (retorno)
            itemPedidoAlterado(item);
        return retorno;

    }

	/**
	 * For each other line of the same familia, resets its price to getValorVendaSistema and sets
	 * alterado only when all of these hold: the changed item has a promotion, that line shares the
	 * same promotion, its price differs from the system price, the promotion considers the family,
	 * and mudaFaixa reports a change for its quantities.
	 */
	public void itemPedidoAlterado(ItemPedido item) {
		if (item != null) {
		    for(ItemPedido i : itens){
				if(i.getMercadoria().familia == item.getMercadoria().familia &&
						i.getMercadoria().codigo !=  item.getMercadoria().codigo){
					if(item.getPromocao() != null
							&& i.valorVenda != i.getValorVendaSistema()
							&& item.getPromocao().equals(i.getPromocao())){
										if(i.getPromocao()
												.consideraFamilia()){
											if(i.getPromocao()
													.mudaFaixa(
															new BigDecimal(
																	i.quantidadeParaPeco), i.getQuantidaeParaValorPromocional())){
												i.setValorVenda(i.getValorVendaSistema());
												i.alterado = true;
											}
						}
					}
			    }
			}
		}
	}

	/**
	 * forma must not be null, since its sigla is copied into tipoPagamento.
	 */
	public void setFormaPagamento(FormaPagamento forma) {
		formaPagamento = forma;
		this.tipoPagamento = forma.sigla;
	}

	public FormaPagamento getFormaPagamento() {
		return this.formaPagamento;
	}


	/**
	 * condicao must not be null. It is stored, its codigo copied and it is set on every item
	 * before the optional validation, which reads condicaoDeVenda and so has to run after the
	 * assignment.
	 */
	public void setCondicaoDeVenda(CondicaoDeVenda condicao, Context ctx, boolean validar) {
		condicaoDeVenda = condicao;
		codigoCondicaoDeVenda = condicao.codigo;
		for(ItemPedido item : itens){
			item.setCondicaoDeVenda(condicao);
		}
		
		if(validar){
		validarAlteracao(ctx);
		}
	}
	
	/**
	 * Needs condicaoDeVenda set, and also a non-null cliente when an item's promotion is not
	 * allowed by the condition. An item whose promotion the condition allows has it reloaded.
	 * Otherwise, if promocaoObrigatoria is on, the item switches to the first code shared by the
	 * mercadoria, the condition and the customer. Every item's price is then reset to
	 * getValorVendaSistema.
	 */
	public void validarAlteracao(Context ctx){
		/*
		 * Valida as condicoes do pedido apos uma alteracao de condicao de venda
		 */
		
		Configuracoes config = new Configuracoes(ctx);
		config.carregarConfiguracoes();
		
		RepositorioPromocao repPromo = new RepositorioPromocao(ctx);
		for(ItemPedido item : itens){
			if(item.codigoPromocao != 0){
				if(condicaoDeVenda.isPromocao(item.codigoPromocao)){
					item.setPromocao(repPromo.buscarPromocao(item.codigoPromocao, item.codigoProduto));
				}else{
					if(item.getMercadoria().verificaPromocoes(condicaoDeVenda.verificaPromocoes(cliente.getListaCodigosPromocoes())).length > 0 && config.getConfiguracao("promocaoObrigatoria").getBoolean()){
					int codigoNovaPromocao = item.getMercadoria().verificaPromocoes(condicaoDeVenda.verificaPromocoes(cliente.getListaCodigosPromocoes()))[0];	
					item.setPromocao(repPromo.buscarPromocao(codigoNovaPromocao, item.codigoProduto));
					}
				}
			}
			item.setValorVenda(item.getValorVendaSistema());
		}
		repPromo.fechar();
	}

	public CondicaoDeVenda getCondicao(){
		return this.condicaoDeVenda;
	}
	
	/**
	 * A null cliente clears the reference but leaves codigoCliente unchanged.
	 */
	public void setCliente(Cliente cliente){
		this.cliente = cliente;
		if(cliente != null){
			this.codigoCliente = cliente.codigo;
		}
	}
	
	public Cliente getCliente(){
		return cliente;
	}
	
	/**
	 * Assigns the field directly on each item, without item.setCondicaoDeVenda or any validation.
	 */
	public void applyCondicaoDeVenda() {
		for (ItemPedido item : itens) {
			item.condicaoDeVenda = condicaoDeVenda;
		}		
	}

    public double getQuantidadeTotalItens() {
        double total = 0;
        for (ItemPedido item : itens) {
            if (!item.remover) {
                total += item.quantidade.doubleValue();
            }
        }
        return total;
    }

    /**
     * Counts the non-removed lines and returns the count as a double.
     */
    public double getTotalDistincMercadorias() {
        double cont = 0;
        for (ItemPedido item : itens) {
            if (!item.remover) {
                cont++;
            }
        }
        return cont;
    }

	/**
	 * Classe com as constantes usadas pelo content provider para operar no
	 * pedido.
	 */
	public static final class Pedidos implements BaseColumns {
		private Pedidos() {
		}

		public static final Uri CURRENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/pedidos");

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.google.pedidos";

		public static final String CONTENT_ITEM_TYPE = "vdn.android.cursos.item/vnd.google.pedidos";

		public static final String DEFAULT_SORT_ORDER = "codigoOffline ASC";

		public static final String CODIGO_OFFLINE = "codigoOffline";
		public static final String CODIGO_ONLINE = "codigoOnline";
		public static final String DATA_PEDIDO = "dataPedido";
		public static final String CODIGO_CLIENTE = "codigoCliente";
		public static final String NOME_CLIENTE = "nome";
		public static final String CODIGO_COBRANCA = "codigoCobranca";
		public static final String CODIGO_CONDICAO_DE_VENDA = "codigoPlanoPagamento";
		public static final String TIPO_DE_VENDA = "tipoVenda";
		public static final String OBSERVACAO = "observacao";
		public static final String TIPO_PAGAMENTO = "tipoPagamento";
		public static final String STATUS = "status";
		public static final String DATA_TRANSMISSAO = "dataTransmissao";
		public static final String TOTAL_PEDIDO = "totalPedido";
		public static final String NATUREZA_PEDIDO = "naturezaPedido";
		public static final String HASH_PEDIDO = "hashPedido";

		public static Uri getUriId(long Id) {
			return ContentUris.withAppendedId(CURRENT_URI, Id);
		}
	}
}
