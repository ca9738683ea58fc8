package br.com.nx.auth.db;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.nx.Configuracoes;
import br.com.nx.auth.exceptions.IdentificadorException;
import br.com.nx.auth.exceptions.UsuarioNaoRegistradoException;
import br.com.nx.auth.exceptions.UsuarioOuSenhaInvalidosException;
import br.com.nx.auth.model.UsuarioServidor;
import br.com.nx.dao.RepositorioParametroConfiguracao;

import com.google.gson.Gson;

import java.util.Arrays;

public class UsuarioDao {
	private SharedPreferences preferencias;
	private Context context;
	private Configuracoes configuracoes;
	
	public void setUsuarioUltimoLogin(String usuario){

		SharedPreferences.Editor editor = preferencias.edit();
		
		editor.putString("usuarioUltimoLogin", usuario);
		
		editor.commit();
		
	}
	
	public String getUsuarioUltimoLogin(){
		
		return preferencias.getString("usuarioUltimoLogin", "teste@empresa");
		
	}
	
	public void salvar(UsuarioServidor usuario){
		
		SharedPreferences.Editor editor = preferencias.edit();
		
		editor.putString(usuario.getIdentificacaoCliente() + "_" + usuario.getUsuario(), new Gson().toJson(usuario));
		
		editor.commit();
		
		RepositorioParametroConfiguracao repositorioParametroConfiguracao = new RepositorioParametroConfiguracao(context);
		
		repositorioParametroConfiguracao.registrarNovasConfiguracoes(context, Arrays.asList(usuario.getConfiguracoes()));
		
		configuracoes.carregarConfiguracoes();
		
	}

	public UsuarioDao(Context ctx) throws IdentificadorException {
		
		preferencias = ctx.getSharedPreferences("usuarios", 0);
		
		context = ctx;
		configuracoes = new Configuracoes(ctx);
		
		configuracoes.carregarConfiguracoes();
		

	}

	public UsuarioServidor autentica(String senha, String usuario, String empresa) throws UsuarioOuSenhaInvalidosException, UsuarioNaoRegistradoException { 

			String jsonUsuario = preferencias.getString(empresa + "_" + usuario, null);
			
			if(jsonUsuario == null)
				throw new UsuarioNaoRegistradoException();
			
			UsuarioServidor usuarioServidor = new Gson().fromJson(jsonUsuario, UsuarioServidor.class);

			if(!usuarioServidor.getSenha().equals(senha))
				throw new UsuarioOuSenhaInvalidosException();
			
			return usuarioServidor;
	}

}
