/*
 * Keeps a per-user copy of server login data in the private "usuarios" preferences file, so a user
 * can log in again without the server, and remembers the last login name. salvar stores the copy
 * under identificacaoCliente_usuario and then registers and reloads the user's configuration
 * parameters. autentica looks the copy up by company_user and checks the password against it.
 */
package br.com.nx.auth.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import br.com.nx.Configuracoes;
import br.com.nx.auth.exceptions.IdentificadorException;
import br.com.nx.auth.exceptions.UsuarioNaoRegistradoException;
import br.com.nx.auth.exceptions.UsuarioOuSenhaInvalidosException;
import br.com.nx.auth.model.UsuarioServidor;
import br.com.nx.dao.RepositorioParametroConfiguracao;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class UsuarioDao {
	private SharedPreferences preferencias;
	private Context context;
	private Configuracoes configuracoes;
	
	public void setUsuarioUltimoLogin(String usuario){

		SharedPreferences.Editor editor = preferencias.edit();
		
		editor.putString("usuarioUltimoLogin", usuario);
		
		editor.commit();
		
	}
	
	/**
	 * Falls back to a fixed default login when none was saved.
	 */
	public String getUsuarioUltimoLogin(){
		
		return preferencias.getString("usuarioUltimoLogin", "teste@empresa");
		
	}
	
	public void salvar(UsuarioServidor usuario){
		
		SharedPreferences.Editor editor = preferencias.edit();
		
		// The stored copy keeps a salted hash of the password, never the password itself.
		byte[] sal = new byte[16];
		// A fresh 16-byte salt on each save, so saving the same user again changes the stored
		// hash.
		new SecureRandom().nextBytes(sal);
		JsonObject json = new Gson().toJsonTree(usuario).getAsJsonObject();
		json.addProperty("sal", Base64.encodeToString(sal, Base64.NO_WRAP));
		json.addProperty("senha", hash(usuario.getSenha(), sal));
		editor.putString(usuario.getIdentificacaoCliente() + "_" + usuario.getUsuario(), json.toString());
		
		editor.commit();
		
		RepositorioParametroConfiguracao repositorioParametroConfiguracao = new RepositorioParametroConfiguracao(context);
		
		// The server's configuration parameters are registered, then reloaded through
		// carregarConfiguracoes.
		repositorioParametroConfiguracao.registrarNovasConfiguracoes(context, Arrays.asList(usuario.getConfiguracoes()));
		
		configuracoes.carregarConfiguracoes();
		
	}

	/**
	 * Loads the configuration at construction and declares IdentificadorException to the caller.
	 */
	public UsuarioDao(Context ctx) throws IdentificadorException {
		
		preferencias = ctx.getSharedPreferences("usuarios", Context.MODE_PRIVATE);
		
		context = ctx;
		configuracoes = new Configuracoes(ctx);
		
		configuracoes.carregarConfiguracoes();
		

	}

	/**
	 * An unknown company/user pair throws UsuarioNaoRegistradoException and a wrong password
	 * throws UsuarioOuSenhaInvalidosException.
	 */
	public UsuarioServidor autentica(String senha, String usuario, String empresa) throws UsuarioOuSenhaInvalidosException, UsuarioNaoRegistradoException { 

			String jsonUsuario = preferencias.getString(empresa + "_" + usuario, null);
			
			if(jsonUsuario == null)
				throw new UsuarioNaoRegistradoException();
			
			JsonObject json = new JsonParser().parse(jsonUsuario).getAsJsonObject();

			// A copy saved before hashing holds the password itself until the next server login.
			String guardada = json.get("senha").getAsString();
			// With a salt, the typed password is hashed with the stored salt, and the two Base64
			// strings are compared with MessageDigest.isEqual.
			if(!(json.has("sal") ? MessageDigest.isEqual(guardada.getBytes(),
					hash(senha, Base64.decode(json.get("sal").getAsString(), Base64.NO_WRAP)).getBytes()) : guardada.equals(senha)))
				throw new UsuarioOuSenhaInvalidosException();
			
			// The session gets the password typed, which the server's requests send.
			json.addProperty("senha", senha);
			return new Gson().fromJson(json, UsuarioServidor.class);
	}

	/**
	 * PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit key yields 32 bytes, which Base64
	 * without line breaks turns into 44 characters; a missing algorithm is rethrown unchecked.
	 */
	private static String hash(String senha, byte[] sal) {
		try {
			byte[] chave = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(senha.toCharArray(), sal, 10000, 256)).getEncoded();
			return Base64.encodeToString(chave, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

}
