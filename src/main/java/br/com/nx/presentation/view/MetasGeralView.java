/*
 * View contract with eight setters that take no arguments, so no call passes any data.
 */
package br.com.nx.presentation.view;

public interface MetasGeralView extends View{

    void setDataInicial();
    void setDataFinal();
    void setRealizada();
    void setARealziar();
    void setPorcentagem();
    void setPorcentagemMetasClientes();
    void setMetasClientes();
    void setMetasClientesAlncada();

}
