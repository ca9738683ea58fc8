/*
 * Declares two ordering choices, ultimaEntrada and descricao.
 */
package br.com.nx.mercadorias;

public enum OrdemUltimasEntradas {
	ultimaEntrada,
	descricao;
}
