/*
 * Represents a return header (client, order, date, total value) with a list of returned items,
 * plus the provider contract to query headers. The item list has no column and nothing here fills
 * it.
 */
package br.com.nx.modelo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;
import java.util.List;

public class Devolucao implements Serializable {

	public int codigoDevolucao;

	public int codigoCliente;

	public int codigoPedido;

	public String dataDevolucao;

	public double valorDevolucao;

	/**
	 * Starts null, not empty; callers must check before iterating.
	 */
	public List<DevolucaoItem> itens = null;

	public static final String AUTHORITY = "br.com.nx.provider.Devolucao";

	public static final class Devolucoes implements BaseColumns {

		private Devolucoes() {
		}

		public static final Uri CURRENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/Devolucoes");

		/**
		 * Appends the id as the last path segment of CURRENT_URI, e.g. 15 gives .../Devolucoes/15.
		 */
		public static Uri getUriId(long CodigoDevolucoes) {
			return ContentUris.withAppendedId(CURRENT_URI,
					CodigoDevolucoes);
		}

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.google.Devolucoes";
		public static final String CONTENT_ITEM_TYPE = "vdn.android.cursos.item"
				+ "/vnd.google.Devolucoes";

		public static final String CODIGO_DEVOLUCAO = "codigoDevolucao";
		public static final String CODIGO_PEDIDO = "codigoPedido";
		public static final String CODIGO_CLIENTE = "codigoCliente";
		public static final String DATA_DEVOLUCAO = "dataDevolucao";
		public static final String VALOR_DEVOLUCAO = "valorDevolucao";

		public static final String DEFAULT_SORT_ORDER = DATA_DEVOLUCAO + " ASC";

	}

	/**
	 * Five columns; value precedes date here, the reverse of the field order, so positional reads
	 * must follow this array.
	 */
	public static final String[] colunas = new String[] {
			Devolucoes.CODIGO_DEVOLUCAO, Devolucoes.CODIGO_CLIENTE,
			Devolucoes.CODIGO_PEDIDO, Devolucoes.VALOR_DEVOLUCAO,
			Devolucoes.DATA_DEVOLUCAO };

}
