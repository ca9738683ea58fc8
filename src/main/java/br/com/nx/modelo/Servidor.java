/*
 * Holds one server entry, a servidor string and an integer tipo, for the "Servidores" content
 * provider. Servidores names the two columns and builds content URIs, and colunas lists them for
 * queries.
 */
package br.com.nx.modelo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

public class Servidor implements Serializable{
	
	public String servidor;
	public int tipo;
	
	public static final String AUTHORITY ="br.com.nx.provider.Servidores";
		
	public static final String[] colunas = new String[] {  
		Servidores.SERVIDOR, Servidores.TIPO
	};  
	

	  
	 public static final class Servidores implements BaseColumns {  
			public static final Uri CURRENT_URI = Uri.parse("content://" + AUTHORITY
			               + "/servidores");  
			/**
			 * When passed as a ContentResolver query sort order, null leaves the row order to the
			 * provider.
			 */
			public static final String DEFAULT_SORT_ORDER = null;
			public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
			           + "/vnd.google.servidores";
			public static final String CONTENT_ITEM_TYPE = "vdn.android.cursos.item/vnd.google.servidores";
			public static final String SERVIDOR = "servidor";
			public static final String TIPO = "tipo";	
			
			private Servidores(){}
			
			/**
			 * Appends the id as the last path segment of CURRENT_URI.
			 */
			public static Uri getUriId(long id) {
		        return ContentUris.withAppendedId(CURRENT_URI, id);
		    }
	
	 }

}
