package br.com.nx.presentation.view;

/**
 * MVP view
 */
public interface View {

}
