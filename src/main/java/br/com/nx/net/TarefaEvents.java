/*
 * Task callbacks: a no-argument start hook, plus completion and failure hooks that each receive a
 * String.
 */
package br.com.nx.net;

public interface TarefaEvents {
	public void onIniciada();
	public void onCompleta(String retorno);
	public void onFalha(String retorno);
}
