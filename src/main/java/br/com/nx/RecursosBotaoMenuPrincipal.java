/*
 * Mutable holder for a main-menu button's image resource, position, caption and the screen class
 * it opens; the constructor sets each field through its setter, and every field can be changed
 * later.
 */
package br.com.nx;

public class RecursosBotaoMenuPrincipal {
	
	private int imagem;
	private String legenda;
	/**
	 * posicao is only stored here; nothing in this class orders buttons by it.
	 */
	private int posicao;
	private Class<?> formulario;
	
	public RecursosBotaoMenuPrincipal(int imagem, int posicao, String legenda, Class<?> formulario){
		
		this.setImagem(imagem);
		this.setPosicao(posicao);
		this.setLegenda(legenda);
		this.setFormulario(formulario);
		
	}

	public int getImagem() {
		return imagem;
	}

	public void setImagem(int imagem) {
		this.imagem = imagem;
	}

	public String getLegenda() {
		return legenda;
	}

	public void setLegenda(String legenda) {
		this.legenda = legenda;
	}

	public int getPosicao() {
		return posicao;
	}

	public void setPosicao(int posicao) {
		this.posicao = posicao;
	}

	public Class<?> getFormulario() {
		return formulario;
	}

	public void setFormulario(Class<?> formulario) {
		this.formulario = formulario;
	}

}
