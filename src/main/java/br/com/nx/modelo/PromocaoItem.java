/*
 * Holds the quantity tiers of one product in one promotion and answers which tier a quantity falls
 * in, and that tier's discount or fixed price. Tier 1 runs from quantidadeMinima up to
 * limiteFaixa1, and each later tier covers quantities above the previous limit up to its own.
 * getDesconto, getPrecoPromocao and getFaixa repeat the same if-chain, so a change to the bounds
 * in one must be made in all three. With ascending limits, quantities below the minimum or above
 * limiteFaixa5 match no tier and yield 0. The nested PromocaoItens class names the provider
 * columns and builds their URIs.
 */
package br.com.nx.modelo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;
import java.math.BigDecimal;

public class PromocaoItem implements Serializable {
	/**
	 * The tier ranges below split quantities cleanly only when limiteFaixa1 to limiteFaixa5
	 * ascend; otherwise the first matching branch wins.
	 */
	public int codigoPromocao;
	public int codigoMercadoria;
	public double quantidadeMaxima;
	public double quantidadeMinima;
	public double limiteFaixa1;
	public double limiteFaixa2;
	public double limiteFaixa3;
	public double limiteFaixa4;
	public double limiteFaixa5;
	public double descontoFaixa1;
	public double descontoFaixa2;
	public double descontoFaixa3;
	public double descontoFaixa4;
	public double descontoFaixa5;
	public double precoFaixa1;
	public double precoFaixa2;
	public double precoFaixa3;
	public double precoFaixa4;
	public double precoFaixa5;

	public static final String AUTHORITY = "br.com.nx.provider.promocaoItem";

	/**
	 * Column order is the two keys, the two quantity bounds, then the five limits, five discounts
	 * and five prices; when used as a projection this fixes the cursor indexes.
	 */
	public static final String[] colunas = {
			PromocaoItens.CODIGO_PROMOCAO, PromocaoItens.CODIGO_MERCADORIA,
			PromocaoItens.QUANTIDADE_MAXIMA,
			PromocaoItens.QUANTIDADE_MINIMA, PromocaoItens.LIMITE_FAIXA1,
			PromocaoItens.LIMITE_FAIXA2, PromocaoItens.LIMITE_FAIXA3,
			PromocaoItens.LIMITE_FAIXA4, PromocaoItens.LIMITE_FAIXA5, 
			PromocaoItens.DESCONTO_FAIXA1,
			PromocaoItens.DESCONTO_FAIXA2, PromocaoItens.DESCONTO_FAIXA3,
			PromocaoItens.DESCONTO_FAIXA4, PromocaoItens.DESCONTO_FAIXA5,
			PromocaoItens.PRECO_FAIXA1, PromocaoItens.PRECO_FAIXA2,
			PromocaoItens.PRECO_FAIXA3, PromocaoItens.PRECO_FAIXA4,
			PromocaoItens.PRECO_FAIXA5 };

	/**
	 * Returns a percentage, not an amount, which Promocao.getValor divides by 100. With
	 * quantidadeMinima 5 and limits 10, 20, 30, 40 and 50, a quantity of 4 gives 0, 10 gives
	 * descontoFaixa1, 10.5 gives descontoFaixa2 and 51 gives 0.
	 */
	public double getDesconto(double quantidade) {
		double desconto = 0;
		if (quantidade < quantidadeMinima)
			desconto = 0;
		else if (quantidade >= quantidadeMinima
				&& quantidade <= limiteFaixa1)
			desconto = descontoFaixa1;
		else if (quantidade > limiteFaixa1 && quantidade <= limiteFaixa2)
			desconto = descontoFaixa2;
		else if (quantidade > limiteFaixa2 && quantidade <= limiteFaixa3)
			desconto = descontoFaixa3;
		else if (quantidade > limiteFaixa3 && quantidade <= limiteFaixa4)
			desconto = descontoFaixa4;
		else if (quantidade > limiteFaixa4 && quantidade <= limiteFaixa5)
			desconto = descontoFaixa5;
		return desconto;
	}
	
	/**
	 * The test is strictly greater, so a quantity equal to quantidadeMaxima is not above it; the
	 * BigDecimal is narrowed to float first.
	 */
	public boolean acimaDaFaixaMaxima(BigDecimal quantidade) {
		return quantidade.floatValue() > quantidadeMaxima;
	}
	
	/**
	 * Returns a tier number from 0 to 5, where 0 means below the minimum or past every limit; it
	 * uses the same bounds as getDesconto.
	 */
	private int getFaixa(double quantidade) {
		int faixa = 0;
		if (quantidade < quantidadeMinima)
			faixa = 0;
		else if (quantidade >= quantidadeMinima
				&& quantidade <= limiteFaixa1)
			faixa = 1;
		else if (quantidade > limiteFaixa1 && quantidade <= limiteFaixa2)
			faixa = 2;
		else if (quantidade > limiteFaixa2 && quantidade <= limiteFaixa3)
			faixa = 3;
		else if (quantidade > limiteFaixa3 && quantidade <= limiteFaixa4)
			faixa = 4;
		else if (quantidade > limiteFaixa4 && quantidade <= limiteFaixa5)
			faixa = 5;
		return faixa;
	}
	
	/**
	 * True whenever the two quantities land in different tiers, including moves into or out of
	 * tier 0. With limiteFaixa1 10, going from 10 to 11 moves from tier 1 to tier 2 and gives
	 * true.
	 */
	public boolean mudaFaixa(double quantidadeAnterior, double quantidadeNova) {
		return getFaixa(quantidadeAnterior) != getFaixa(quantidadeNova);
	}

	/**
	 * Fixed unit price for the tier. It returns 0 outside every tier, so a
	 * result of 0 means no promotional price applies.
	 */
	public double getPrecoPromocao(double quantidade) {
		double preco = 0;
		// The bounds match getDesconto: with quantidadeMinima 5 and limiteFaixa1 10, a quantity of
		// 7 returns precoFaixa1.
		if (quantidade < quantidadeMinima)
			preco = 0;
		else if (quantidade >= quantidadeMinima
				&& quantidade <= limiteFaixa1)
			preco = precoFaixa1;
		else if (quantidade > limiteFaixa1 && quantidade <= limiteFaixa2)
			preco = precoFaixa2;
		else if (quantidade > limiteFaixa2 && quantidade <= limiteFaixa3)
			preco = precoFaixa3;
		else if (quantidade > limiteFaixa3 && quantidade <= limiteFaixa4)
			preco = precoFaixa4;
		else if (quantidade > limiteFaixa4 && quantidade <= limiteFaixa5)
			preco = precoFaixa5;
		return preco;
	}

	/**
	 * Read by Promocao.getQuantidadeMinima.
	 */
	public double getQuantidadeMinima() {
		return quantidadeMinima;
	}


	/**
	 * Column names and content URIs for promotion items; as a BaseColumns it also carries _ID and
	 * _COUNT.
	 */
	public static final class PromocaoItens implements BaseColumns {
		public static final String CODIGO_PROMOCAO = "codigoPromocao";
		public static final String CODIGO_MERCADORIA = "codigoMercadoria";
		public static final String QUANTIDADE_MAXIMA = "quantidadeMaxima";
		public static final String QUANTIDADE_MINIMA = "quantidadeMinima";
		public static final String LIMITE_FAIXA1 = "limiteFaixa1";
		public static final String LIMITE_FAIXA2 = "limiteFaixa2";
		public static final String LIMITE_FAIXA3 = "limiteFaixa3";
		public static final String LIMITE_FAIXA4 = "limiteFaixa4";
		public static final String LIMITE_FAIXA5 = "limiteFaixa5";
		public static final String DESCONTO_FAIXA1 = "descontoFaixa1";
		public static final String DESCONTO_FAIXA2 = "descontoFaixa2";
		public static final String DESCONTO_FAIXA3 = "descontoFaixa3";
		public static final String DESCONTO_FAIXA4 = "descontoFaixa4";
		public static final String DESCONTO_FAIXA5 = "descontoFaixa5";
		public static final String PRECO_FAIXA1 = "precoFaixa1";
		public static final String PRECO_FAIXA2 = "precoFaixa2";
		public static final String PRECO_FAIXA3 = "precoFaixa3";
		public static final String PRECO_FAIXA4 = "precoFaixa4";
		public static final String PRECO_FAIXA5 = "precoFaixa5";

		public static final Uri CURRENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/promocaoitens");

		public static final String DEFAULT_SORT_ORDER = "nome ASC";
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.google.promocaoitens";
		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.google.promocaoitens";

		public int codigoPromocao;
		public int codigoMercadoria;
		public double quantidadeMaxima;
		public double quantidadeMinima;
		public double limiteFaixa1;
		public double limiteFaixa2;
		public double limiteFaixa3;
		public double limiteFaixa4;
		public double limiteFaixa5;
		public double descontoFaixa1;
		public double descontoFaixa2;
		public double descontoFaixa3;
		public double descontoFaixa4;
		public double descontoFaixa5;

		private PromocaoItens() {

		}

		/**
		 * Appends the id as the last path segment of CURRENT_URI.
		 */
		public static Uri getUriId(long id) {
			return ContentUris.withAppendedId(CURRENT_URI, id);
		}

	}
}
