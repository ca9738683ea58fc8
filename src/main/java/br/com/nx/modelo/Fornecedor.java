/*
 * Holds a supplier's code and name, with the provider contract for querying suppliers; toString
 * yields the name for display.
 */
package br.com.nx.modelo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

public class Fornecedor implements Serializable {

	@Override
	public String toString() {
		return nome;
	}

	public int codigo;
	public String nome;	

	public static final String AUTHORITY = "br.com.nx.provider.fornecedor";

	public static final class Fornecedores implements BaseColumns {

		private Fornecedores() {
		}

		public static final Uri CURRENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/fornecedores");

		/**
		 * Appends the id to CURRENT_URI, e.g. 8 gives .../fornecedores/8.
		 */
		public static Uri getUriId(long CodigoFornecedores) {
			return ContentUris.withAppendedId(CURRENT_URI,
					CodigoFornecedores);
		}

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.google.fornecedores";
		public static final String CONTENT_ITEM_TYPE = "vdn.android.cursos.item"
				+ "/vnd.google.fornecedores";

		public static final String CODIGO = "codigo";
		public static final String NOME = "nome";

		
		/**
		 * Suppliers are listed alphabetically by name.
		 */
		public static final String DEFAULT_SORT_ORDER = NOME + " ASC";

	}

	/**
	 * Two columns: code then name.
	 */
	public static final String[] colunas = new String[] {
			Fornecedores.CODIGO, Fornecedores.NOME };

}
