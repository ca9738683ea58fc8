/*
 * Holds the header of a shortage record tied to a client and an order, with the provider contract
 * used to query it. Records sort by dataPedido, which is kept as a String.
 */
package br.com.nx.modelo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

public class Falta implements Serializable {

	public int codigo;
	public String dataPedido;
	public int codigoCliente;
	public String nomeCliente;
	public int codigoPedido;

	public static final String AUTHORITY = "br.com.nx.provider.falta";

	public static final class Faltas implements BaseColumns {

		private Faltas() {
		}

		public static final Uri CURRENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/faltas");

		/**
		 * Appends the id as the final path segment, e.g. 3 gives .../faltas/3.
		 */
		public static Uri getUriId(long CodigoFaltas) {
			return ContentUris.withAppendedId(CURRENT_URI,
					CodigoFaltas);
		}

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.google.faltas";
		public static final String CONTENT_ITEM_TYPE = "vdn.android.cursos.item"
				+ "/vnd.google.faltas";

		public static final String CODIGO = "codigo";
		public static final String DATA_PEDIDO = "dataPedido";
		public static final String CODIGO_CLIENTE = "codigoCliente";
		public static final String NOME_CLIENTE = "nomeCliente";
		public static final String CODIGO_PEDIDO = "codigoPedido";

		/**
		 * Ordering is applied to whatever the dataPedido column stores, so the sort follows that
		 * stored form.
		 */
		public static final String DEFAULT_SORT_ORDER = DATA_PEDIDO + " ASC";

	}

	/**
	 * Five columns in field declaration order.
	 */
	public static final String[] colunas = new String[] { Faltas.CODIGO,
			Faltas.DATA_PEDIDO, Faltas.CODIGO_CLIENTE, Faltas.NOME_CLIENTE,
			Faltas.CODIGO_PEDIDO };

}
