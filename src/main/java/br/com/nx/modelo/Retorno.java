/*
 * Holds the outcome of one order from the "retorno" content provider: order number and date,
 * client, value served, order status, and counts of missing and returned items. Retornos names the
 * provider columns and builds content URIs, and colunas lists those columns for queries.
 * listaFaltas carries a list of ItemFalta next to these fields but has no column in colunas.
 */
package br.com.nx.modelo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;
import java.util.List;

public class Retorno implements Serializable{
	public int numeroPedido;
	public String dataPedido;
	public String nomeCliente;
	public int codigoCliente;
	public double valorAtendido;
	public String situacaoPedido;
	public int faltas;
	public int devolucoes;

	public List<ItemFalta> listaFaltas;
	public static final String AUTHORITY = "br.com.nx.provider.retorno";
    
    public static final String[] colunas = new String[] {  
    	Retornos.NUMERO_PEDIDO, Retornos.DATA_PEDIDO, Retornos.NOME_CLIENTE, Retornos.CODIGO_CLIENTE,
    	Retornos.VALOR_ATENDIDO, Retornos.SITUACAO_PEDIDO, Retornos.FALTAS, Retornos.DEVOLUCOES	   
    	};

	public static final class Retornos implements BaseColumns {
		
		public static final String NUMERO_PEDIDO = "numeroPedido";
		public static final String DATA_PEDIDO = "dataPedido";
		public static final String NOME_CLIENTE = "nomeCliente";
		public static final String CODIGO_CLIENTE = "codigoCliente";		
		public static final String VALOR_ATENDIDO = "valorAtendido";
		public static final String SITUACAO_PEDIDO = "situacaoPedido";
		public static final String FALTAS = "faltas";
		public static final String DEVOLUCOES = "devolucoes";
		public static final Uri CURRENT_URI = Uri.parse("content://" + AUTHORITY
				+ "/Retornos");		
		/**
		 * Rows are sorted on the date string, so they come out in date order only when the stored
		 * format also sorts that way as text.
		 */
		public static final String DEFAULT_SORT_ORDER = DATA_PEDIDO + " ASC";
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.google.Retornos";
		public static final String CONTENT_ITEM_TYPE = "vdn.android.cursos.item/vnd.google.Retornos";

		private Retornos(){}
		
		/**
		 * Appends the id as the last path segment of CURRENT_URI.
		 */
		public static Uri getUriId(long id) {
	        return ContentUris.withAppendedId(CURRENT_URI, id);
	    }

	}
	
	

}
