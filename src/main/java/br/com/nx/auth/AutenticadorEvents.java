/*
 * Callbacks through which the authentication service reports each stage and outcome of a local or
 * server login, plus free-text messages.
 */
package br.com.nx.auth;

import br.com.nx.auth.model.UsuarioServidor;

public interface AutenticadorEvents {

	void onIniciaAutenticacao();
	
	void onUsuarioAutenticado(UsuarioServidor usuario);
	
	void onIniciaAutenticacaoServidor();
	
	void onFalhaAutenticacaoLocal();
	
	void onFalhaAutenticacaoServidor();
	
	void onAcessoNegadoAutencaicaoServidor();
	
	void onUsuarioRegistrado();

	void onMenssagem(String message);
	
}
