/*
 * Fetches a user's units by posting the user name and password as JSON to the /getUnidades
 * endpoint at that user's NxService address.
 */
package br.com.nx.auth.clientexml;

import br.com.nx.auth.model.Unidade;
import br.com.nx.auth.model.UsuarioParaLogin;
import br.com.nx.auth.model.UsuarioServidor;
import br.com.nx.net.Tarefa;
import br.com.nx.net.TarefaEvents;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class NxService{

public List<Unidade> getUnidades(UsuarioServidor usuario){

	UsuarioParaLogin usuarioParaLogin = new UsuarioParaLogin();
	usuarioParaLogin.setLogin(usuario.getUsuario());
	usuarioParaLogin.setSenha(usuario.getSenha());
	
	Tarefa tarefa = new Tarefa(usuario.getUrlNxService() + "/getUnidades", new Gson().toJson(usuarioParaLogin));
	
	tarefa.setEventListen(new TarefaEvents() {

		@Override
		public void onIniciada() {
			
		}

		@Override
		public void onFalha(String retorno) {
			
			
		}

		@Override
		public void onCompleta(String retorno) {
		
		
		}
	});

	// The listener callbacks are empty; the reply comes from executar's return value and is parsed
	// as a JSON array of units.
	String retorno = tarefa.executar(false);

	Unidade[] unidades = new Gson().fromJson(retorno, Unidade[].class);
	
	return Arrays.asList(unidades);
	
}



}
