/*
 * Holds one message with its id, text, post date and receipt date, and declares the
 * content-provider contract used to store and query messages: authority, URI, column names, MIME
 * types and newest-first sort.
 */
package br.com.nx.modelo;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;
import java.util.Date;

public class Mensagem implements Serializable{
	
	/**
	 * Projection of the four stored columns, in the order listed.
	 */
	public static final String[] colunas = new String[]{
		Mensagens.ID,
		Mensagens.MSG,
		Mensagens.DATA_POST,
		Mensagens.DATA_RECEBIDO
	};
	
	public static final String AUTHORITY = "br.com.nx.provider.mensagem";	
	public static final class Mensagens implements BaseColumns {
		private Mensagens() {}
		public static final Uri CURRENT_URI = Uri.parse("content://"+ AUTHORITY +"/"+"titulos");
		public static final String ID = "idMsg";
		public static final String MSG = "msg";
		public static final String DATA_POST = "dataPost";
		public static final String DATA_RECEBIDO = "dataRecebido";
		/**
		 * Sorts by post date descending, so the newest message comes first.
		 */
		public static final String DEFAULT_SORT_ORDER = DATA_POST + " DESC";
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.google.mensagens";		
		public static final String CONTENT_ITEM_TYPE ="vdn.android.cursos.item/vnd.google.mensagens";
		
		/**
		 * Appends the row id to CURRENT_URI.
		 */
		public static Uri getUriId(long id) {
			return ContentUris.withAppendedId(CURRENT_URI , id);
		}
	
	}

	
	
	public int idMsg;
	public String msg;
	public Date dataPost;
	public Date dataRecebido;
	
}
