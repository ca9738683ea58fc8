/*
 * Holds one client title for the "titulo" content provider: its number and description, type code,
 * client code and name, invoice and title values, and issue and due dates kept as strings. Titulos
 * names these columns and builds content URIs, and colunas lists them in field order for queries.
 */
package br.com.nx.modelo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

public class Titulo implements Serializable{
	
	public String numero;
	public String descricao;
	public int tipoTitulo;
	public int codigoCliente;
	public String nomeCliente;
	public double valorFatura;
	public double valorTitulo;
	public String emissao;
	public String vencimento;
	
    public static final String AUTHORITY = "br.com.nx.provider.titulo";
    
    public static final String[] colunas = new String[] {  
    	Titulos.NUMERO, Titulos.DESCRICAO, Titulos.TIPO_TITULO, Titulos.CODIGO_CLIENTE, Titulos.NOME_CLIENTE,
    	Titulos.VALOR_FATURA, Titulos.VALOR_TITULO, Titulos.EMISSAO, Titulos.VENCIMENTO
    };  
	

	  
	 public static final class Titulos implements BaseColumns {
	 
		public static final String NUMERO = "numero";
		public static final String DESCRICAO = "descricao";
		public static final String TIPO_TITULO = "tipoTitulo";
		public static final String CODIGO_CLIENTE = "codigoCliente";
		public static final String NOME_CLIENTE = "nomeCliente";
		public static final String VALOR_FATURA = "valorFatura";
		public static final String VALOR_TITULO = "valorTitulo";
		public static final String EMISSAO = "emissao";
		public static final String VENCIMENTO = "vencimento";
		public static final Uri CURRENT_URI = Uri.parse("content://" + AUTHORITY
		               + "/titulos");  
		/**
		 * Rows are sorted on the due-date string, which puts the earliest due date first only when
		 * the stored format sorts in date order as text.
		 */
		public static final String DEFAULT_SORT_ORDER = VENCIMENTO + " ASC";
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
		           + "/vnd.google.titulos";
		public static final String CONTENT_ITEM_TYPE = "vdn.android.cursos.item/vnd.google.titulos";
		
		private Titulos(){}
		
		/**
		 * Appends the id as the last path segment of CURRENT_URI.
		 */
		public static Uri getUriId(long id) {
	        return ContentUris.withAppendedId(CURRENT_URI, id);
	    }
	
	 }

}
