/*
 * Holds one line of a shortage record (goods, quantity ordered, quantity not served, sale price,
 * reason code) with the provider contract for querying such lines. codigoFalta shares its column
 * name with nothing else here and ties the line to its header by value.
 */
package br.com.nx.modelo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

public class ItemFalta implements Serializable {

	public int codigoFalta;
	public int codigoMercadoria;
	public String nomeMercadoria;
	public double quantidadePedida;
	/**
	 * Read from the column named by QUANTIDADE_NAO_ATENDIDA, whose text differs from this field's
	 * spelling.
	 */
	public double quantidadeNaoAtendidade;
	public double precoVenda;
	/**
	 * An integer code; its meanings are not defined in this class.
	 */
	public int motivo;

	public static final String AUTHORITY = "br.com.nx.provider.itemFalta";

	public static final class ItensFalta implements BaseColumns {

		private ItensFalta() {
		}

		public static final Uri CURRENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/itensFaltas");

		/**
		 * Appends the id as the last path segment of CURRENT_URI.
		 */
		public static Uri getUriId(long CodigoItemFalta) {
			return ContentUris.withAppendedId(CURRENT_URI,
					CodigoItemFalta);
		}

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.google.itensfaltas";
		public static final String CONTENT_ITEM_TYPE = "vdn.android.cursos.item"
				+ "/vnd.google.itensfaltas";

		public static final String CODIGO_FALTA = "codigoFalta";
		public static final String CODIGO_MERCADORIA = "codigoMercadoria";
		/**
		 * Stored under the column "nome", not the field name.
		 */
		public static final String NOME_MERCADORIA = "nome";
		public static final String QUANTIDADE_PEDIDA = "quantidadePedida";
		public static final String QUANTIDADE_NAO_ATENDIDA = "quantidadeNaoAtendida";
		public static final String PRECO_VENDA = "precoVenda";
		public static final String MOTIVO = "motivo";

		public static final String DEFAULT_SORT_ORDER = NOME_MERCADORIA
				+ " ASC";

	}

	/**
	 * Seven columns in field declaration order.
	 */
	public static final String[] colunas = new String[] {
			ItensFalta.CODIGO_FALTA, ItensFalta.CODIGO_MERCADORIA,
			ItensFalta.NOME_MERCADORIA, ItensFalta.QUANTIDADE_PEDIDA,
			ItensFalta.QUANTIDADE_NAO_ATENDIDA, ItensFalta.PRECO_VENDA,
			ItensFalta.MOTIVO };

}
