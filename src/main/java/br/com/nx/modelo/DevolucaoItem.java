/*
 * Holds one returned line (quantity, value, goods name) belonging to a return, plus the provider
 * contract for querying these lines. Its codigoDevolucao column shares its name with the one in
 * Devolucao.Devolucoes.
 */
package br.com.nx.modelo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

public class DevolucaoItem implements Serializable {

	public int codigoDevolucao;

	public double valorDevolucao;

	public double quantidadeDevolvida;

	public String nomeMercadoria;

	public static final String AUTHORITY = "br.com.nx.provider.DevolucaoItem";

	public static final class DevolucaoItens implements BaseColumns {

		private DevolucaoItens() {
		}

		public static final Uri CURRENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/DevolucaoItens");

		/**
		 * Appends the id to CURRENT_URI as the last path segment.
		 */
		public static Uri getUriId(long CodigoDevolucoeItens) {
			return ContentUris.withAppendedId(CURRENT_URI,
					CodigoDevolucoeItens);
		}

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.google.DevolucaoItens";
		public static final String CONTENT_ITEM_TYPE = "vdn.android.cursos.item"
				+ "/vnd.google.DevolucaoItens";

		public static final String CODIGO_DEVOLUCAO = "codigoDevolucao";
		public static final String VALOR_DEVOLUCAO = "valorDevolucao";
		public static final String QUANTIADE_DEVOLVIDA = "quantidadeDevolvida";
		/**
		 * The column is "nome", not the field name nomeMercadoria, so mapping a cursor to this
		 * field must go through the constant.
		 */
		public static final String NOME_MERCADORIA = "nome";

		/**
		 * Lines are listed alphabetically by goods name.
		 */
		public static final String DEFAULT_SORT_ORDER = NOME_MERCADORIA
				+ " ASC";

	}

	/**
	 * Four columns; the trailing comma is legal in a Java array initializer and adds no entry.
	 */
	public static final String[] colunas = new String[] {
			DevolucaoItens.CODIGO_DEVOLUCAO, DevolucaoItens.VALOR_DEVOLUCAO,
			DevolucaoItens.QUANTIADE_DEVOLVIDA, DevolucaoItens.NOME_MERCADORIA, };

}
