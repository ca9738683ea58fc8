/*
 * Describes one menu entry with a caption and image that opens either a screen class or a named
 * dialog; tipo records which constructor built it.
 */
package br.com.nx;

public class OpcaoMenu {

    private String legenda;
    private String dialogo;
    private Class<?> formulario;
    private int imagem;
    private int tipo;

    public OpcaoMenu(int imagem, String legenda, Class<?> formulario) {

        this.imagem = imagem;
        this.legenda = legenda;
        this.formulario = formulario;
        // Type 1 marks a screen entry and leaves dialogo null, while the other constructor sets
        // type 2 and leaves formulario null.
        this.tipo = 1;
    }

    public OpcaoMenu(int imagem, String legenda, String dialogo) {

        this.imagem = imagem;
        this.legenda = legenda;
        this.dialogo = dialogo;
        this.tipo = 2;
    }

    public int getTipo() {
        return this.tipo;
    }

    public int getImagem(){
        return imagem;
    }

    public String getLegenda(){
        return legenda;
    }

    public Class<?> getFormulario(){
        return formulario;
    }

    public String getDialogo(){
        return dialogo;
    }
}
