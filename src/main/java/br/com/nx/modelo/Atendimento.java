/*
 * Holds one visit record: position strings, start and end dates, client and order ids, notes and
 * status, plus an optional Pedido object. colunas gathers the column names declared in the nested
 * Atendimentos class. Atendimentos also gives the content URI and MIME type strings built on this
 * class's AUTHORITY.
 */
package br.com.nx.modelo;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.Date;

public class Atendimento {
	
	
	/**
	 * These fields are Integer rather than int, so id, idCliente, idPedido and status may hold
	 * null.
	 */
	public Integer id;   
	
	public String latitude;   
	
	public String longitude;
	
	public String altitude;
	
	public Date dataInicio;
	
	public Date dataFim;
	
	public Integer idCliente; 
	
	public Integer idPedido;
	
	public String obs;
	
	public Integer status;
	
	/**
	 * This field has no entry in colunas; it is kept alongside idPedido.
	 */
	public Pedido pedido;
	
	//cópia das colunas do banco   
	public static final String[] colunas = new String[] {
															 Atendimentos.ID , 
															 Atendimentos.ALTIDUDE ,
															 Atendimentos.LONGITUDE, 
															 Atendimentos.LATITUDE, 
															 Atendimentos.DATA_INICIO, 
															 Atendimentos.DATA_FIM, 
															 Atendimentos.ID_CLIENTE , 
															 Atendimentos.ID_PEDIDO , 
															 Atendimentos.OBS , 
															 Atendimentos.STATUS , 
															 } ;
	
	
	//definição do AUTHORITY 
	public final static String AUTHORITY = "br.com.nx.provider.Atendimento";
	
	

	public static final class Atendimentos implements BaseColumns{
		private Atendimentos() {}
 
		/**
		 * getUriId appends an id to this URI, so an id of 7 gives .../atendimentos/7.
		 */
		public static final Uri CURRENT_URI = Uri.parse("content://" + AUTHORITY +"/atendimentos"); 

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.google.atendimentos";
 
		public static final String CONTENT_ITEM_TYPE = "vdn.android.cursos.item/vnd.google.atendimentos";
		
		
		//colunas
	 	public static final String ID = "id"; 
		/**
		 * The constant is spelled ALTIDUDE, but the column it names is altitude.
		 */
		public static final String ALTIDUDE = "altitude";  
		public static final String LONGITUDE = "longitude";
	 	public static final String LATITUDE = "latitude";
	 	public static final String DATA_INICIO = "data_inicio";
	 	public static final String DATA_FIM = "data_fim";
	 	public static final String ID_CLIENTE = "id_cliente";
	 	public static final String ID_PEDIDO = "id_pedido"; 
	 	public static final String OBS = "obs";
	 	public static final String STATUS = "status";  
	    
	 	
	 
		public static final String DEFAULT_SORT_ORDER = "razaoSocial ASC";
 
		public static Uri getUriId(long id) {
			return ContentUris.withAppendedId(CURRENT_URI, id);
		}
	 
	}
	
	
	
}
