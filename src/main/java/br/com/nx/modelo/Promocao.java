/*
 * Holds one sales promotion from the "promocao" content provider and turns it into prices. Flags
 * stored as "S" or other strings are exposed as booleans, and price and tier questions are passed
 * on to the attached PromocaoItem. getValor and mudaFaixa read promocaoItem without a check, so it
 * must be set before they are called; getQuantidadeMinima alone accepts a null item and answers 0.
 * A promotion's identity is its codigo alone, which equals and hashCode both use. The nested
 * Promocoes class names the provider columns and builds their URIs.
 */
package br.com.nx.modelo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;
import java.math.BigDecimal;

public class Promocao implements Serializable {
	private int codigo;
	private String nome;
	private String dataFinal;
	private String variacoesCondicaoDeVenda;
	private String todasCondicoesDeVenda;
	private String todosClientes;
	private double valorMinimoPedido;
	private double unidadesMinimasPedido;
	private String tipoPromocao;
	private String considerarFamilia;
	/**
	 * Set only through the constructor or directly, since there is no setter; a null here makes
	 * getValor and mudaFaixa throw NullPointerException.
	 */
	public PromocaoItem promocaoItem;

	public static final String AUTHORITY = "br.com.nx.provider.promocao";

	/**
	 * Column names in the same order as the constructor's scalar parameters; when passed as a
	 * query projection, this order fixes each cursor column index.
	 */
	public static final String[] colunas = { Promocoes.CODIGO,
			Promocoes.NOME, Promocoes.DATA_FINAL,
			Promocoes.VARIACOES_CODICAO_DE_VENDA,
			Promocoes.TODAS_CONDICOES_DE_VENDA, Promocoes.TODOS_CLIENTES,
			Promocoes.VALOR_MINIMO_PEDIDO, Promocoes.UNIDADE_MINIMAS_PEDIDO,
			Promocoes.TIPO_PROMOCAO, Promocoes.CONSIDERAR_FAMILIA};

	public Promocao(int codigo, String nome, String dataFinal,
			String variacoesCondicaoDeVenda, String todasCondicoesDeVenda,
			String todosClientes, double valorMinimoPedido,
			double unidadesMinimasPedido, String tipoPromocao,
			String considerarFamilia, PromocaoItem promocaoItem) {
		super();
		this.codigo = codigo;
		this.nome = nome;
		this.dataFinal = dataFinal;
		this.variacoesCondicaoDeVenda = variacoesCondicaoDeVenda;
		this.todasCondicoesDeVenda = todasCondicoesDeVenda;
		this.todosClientes = todosClientes;
		this.valorMinimoPedido = valorMinimoPedido;
		this.unidadesMinimasPedido = unidadesMinimasPedido;
		this.tipoPromocao = tipoPromocao;
		this.considerarFamilia = considerarFamilia;
		this.promocaoItem = promocaoItem;
	}

	public Promocao() {
	}

	/**
	 * True only for the exact string "S"; any other value, including "s", gives false, and a null
	 * field throws NullPointerException.
	 */
	public boolean consideraFamilia() {
		return this.considerarFamilia.equals("S") ? true : false;
	}

	public double getQuantidadeMinima() {
		return this.promocaoItem != null ? promocaoItem.getQuantidadeMinima() : 0;
	}

	/**
	 * For type "DS" the item's tier discount is a percentage taken off the given price: preco 10
	 * with a discount of 15 gives 10 - 15 / 100 * 10 = 8.5. Every other type ignores preco and
	 * returns the tier's fixed price, which is 0 outside every tier. A null tipoPromocao throws
	 * NullPointerException.
	 */
	public double getValor(double quantidade, double preco) {
		return this.tipoPromocao.equals("DS") ? preco
				- (promocaoItem.getDesconto(quantidade) / 100 * preco)
				: promocaoItem.getPrecoPromocao(quantidade);
	}

	/**
	 * Both quantities are narrowed to float before the item compares their tiers.
	 */
	public boolean mudaFaixa(BigDecimal quantidadeAnterior,
			BigDecimal quantidadeNova) {
		return promocaoItem.mudaFaixa(quantidadeAnterior.floatValue(),
				quantidadeNova.floatValue());
	}

	/**
	 * Two promotions are equal when their codigo matches, whatever their other fields hold. This
	 * agrees with hashCode, so sets and maps keep one entry per codigo.
	 */
	@Override
	public boolean equals(Object o) {
		// Verifica que o objeto de comparacao not null
		boolean result = false;
		if (o != null) {
			if (o == this)
				result = true;
			else if (o instanceof Promocao) {
				Promocao objeto = (Promocao) o;
				if (objeto.getCodigo() != this.codigo)
					result = false;
				else
					result = true;
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		return codigo;
	}

	public double getValorMinimoPedido() {
		return valorMinimoPedido;
	}

	public String getNome() {
		return nome;
	}

	/**
	 * Returns a boxed Boolean built from the same "S" test as consideraFamilia, so a null field
	 * also throws here.
	 */
	public Boolean getVariacoesCondicaoDeVenda() {
		return this.variacoesCondicaoDeVenda.equals("S") ? true : false;
	}

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setDataFinal(String dataFinal) {
		this.dataFinal = dataFinal;
	}

	public void setVariacoesCondicaoDeVenda(String variacoesCondicaoDeVenda) {
		this.variacoesCondicaoDeVenda = variacoesCondicaoDeVenda;
	}

	public void setTodasCondicoesDeVenda(String todasCondicoesDeVenda) {
		this.todasCondicoesDeVenda = todasCondicoesDeVenda;
	}

	public void setTodosClientes(String todosClientes) {
		this.todosClientes = todosClientes;
	}

	public void setValorMinimoPedido(double valorMinimoPedido) {
		this.valorMinimoPedido = valorMinimoPedido;
	}

	public void setUnidadesMinimasPedido(double unidadesMinimasPedido) {
		this.unidadesMinimasPedido = unidadesMinimasPedido;
	}

	public void setTipoPromocao(String tipoPromocao) {
		this.tipoPromocao = tipoPromocao;
	}

	public void setConsiderarFamilia(String considerarFamilia) {
		this.considerarFamilia = considerarFamilia;
	}

	/**
	 * Column names and content URIs for promotions; as a BaseColumns it also carries the _ID and
	 * _COUNT names.
	 */
	public static final class Promocoes implements BaseColumns {
		public static final String CODIGO = "codigo";
		public static final String NOME = "nome";
		public static final String DATA_FINAL = "dataFinal";
		public static final String VARIACOES_CODICAO_DE_VENDA = "variacoesCondicaoDeVenda";
		public static final String TODAS_CONDICOES_DE_VENDA = "todasCondicoesDeVenda";
		public static final String TODOS_CLIENTES = "todosClientes";
		public static final String VALOR_MINIMO_PEDIDO = "valorMinimoPedido";
		public static final String UNIDADE_MINIMAS_PEDIDO = "unidadesMinimasPedido";
		public static final String TIPO_PROMOCAO = "tipoPromocao";
		/**
		 * The stored column is "familia", not the field's name.
		 */
		public static final String CONSIDERAR_FAMILIA = "familia";

		public static final Uri CURRENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/promocoes");

		public static final String DEFAULT_SORT_ORDER = NOME + " ASC";
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.google.promocoes";
		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.google.promocoes";

		private Promocoes() {
		}

		/**
		 * Appends the id as the last path segment of CURRENT_URI, so 7 adds "/7".
		 */
		public static Uri getUriId(long id) {
			return ContentUris.withAppendedId(CURRENT_URI, id);
		}

		@Override
		public String toString() {
			return "Nome: nome, Codigo: codigo";
		}

	}

}
