/*
 * Holds a merchandise group's code and description behind getters and setters, with the column
 * names used to read it. Unlike the other models it declares no authority, URI or MIME types, and
 * its code is a String.
 */
package br.com.nx.modelo;

public class GrupoDeMercadoria {

	private String codigoGrupoDeMercadoria;
	private String descricao;
	
	public void setCodigoGrupoDeMercadoria(String codigoGrupoDeMercadoria) {
		this.codigoGrupoDeMercadoria = codigoGrupoDeMercadoria;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public String getCodigoGrupoDeMercadoria() {
		return codigoGrupoDeMercadoria;
	}
	public String getDescricao() {
		return descricao;
	}
	
	
	@Override
	public String toString() {
		return descricao;
	}

	/**
	 * Does not implement BaseColumns, so no _ID or _COUNT constants come with it.
	 */
	public static final class GrupoDeMercadoriaColumns   {
		public static final String CODIGO = "codigoGrupoMercadoria";
		public static final String DESCRICAO = "descricao";
		public static final String DEFAULT_SORT_ORDER = DESCRICAO + " ASC";
	}
	
	/**
	 * Code first, then description.
	 */
	public static final String[] colunas = new String[] {GrupoDeMercadoriaColumns.CODIGO, GrupoDeMercadoriaColumns.DESCRICAO  };
	
}
