/*
 * Holds a single balance value, Verba, from the "Saldo" content provider under the column "verba".
 * SaldoColumns names that column and builds content URIs, and colunas is the one-column list for
 * queries.
 */
package br.com.nx.modelo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

public class Saldo implements Serializable{
	
	public double Verba;  	
	public static final String AUTHORITY ="br.com.nx.provider.Saldo";
	
	public static final String[] colunas = new String[] {  
		SaldoColumns.VERBA
	};  
	

	  
	 public static final class SaldoColumns implements BaseColumns {  
		 	public static final String VERBA = "verba"; //VerbaDisponivel
			public static final Uri CURRENT_URI = Uri.parse("content://" + AUTHORITY
			               + "/saldo");  
			public static final String DEFAULT_SORT_ORDER = "saldo ASC";
			public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
			           + "/vnd.google.saldo";
			public static final String CONTENT_ITEM_TYPE = "vdn.android.cursos.item/vnd.google.saldo";
		
			
			private SaldoColumns(){}
			
			/**
			 * Appends the id as the last path segment of CURRENT_URI, so 3 adds "/3".
			 */
			public static Uri getUriId(long id) {
		        return ContentUris.withAppendedId(CURRENT_URI, id);
		    }
	
	 }

}
