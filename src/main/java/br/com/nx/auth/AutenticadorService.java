/*
 * Authenticates a user against a copy stored on the device or against the admin server, and keeps
 * the logged-in user and active unit in the default shared preferences. Both login methods call
 * the listener without a null check, so setEventsListen must be called first. A server login posts
 * the credentials through LoginTarefa, which also fetches the user's units. The JSON reply goes to
 * processarRetornoAutenticacaoNoServidor, which stores the session and saves the local copy that
 * later local logins check.
 */
package br.com.nx.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import br.com.nx.auth.clientexml.NxService;
import br.com.nx.auth.db.UsuarioDao;
import br.com.nx.auth.exceptions.UsuarioNaoRegistradoException;
import br.com.nx.auth.exceptions.UsuarioOuSenhaInvalidosException;
import br.com.nx.auth.model.Unidade;
import br.com.nx.auth.model.UsuarioParaLogin;
import br.com.nx.auth.model.UsuarioServidor;
import br.com.nx.net.Tarefa;
import br.com.nx.net.TarefaEvents;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

public class AutenticadorService {
	private AutenticadorEvents evento;
	private Context ctx;
	private UsuarioDao usuarioDao;

	
	public void setEventsListen(AutenticadorEvents evento){
		this.evento = evento;
	}
	
	/**
	 * Building UsuarioDao also loads the app configuration; any failure is logged to Crashlytics
	 * and printed, leaving usuarioDao unset.
	 */
	public AutenticadorService(Context ctx){
		try{
			this.ctx = ctx;
			usuarioDao = new UsuarioDao(ctx);
		}catch(Exception ex){
			Crashlytics.logException(ex);
			ex.printStackTrace();
		}
	}
	

	
	/**
	 * Splits the login at the first '@', so "ana@acme" checks the stored entry for user ana of
	 * company acme. A login with no '@' makes substring throw, and like any other exception it
	 * ends in onFalhaAutenticacaoLocal.
	 */
	public void autenticarLocalmente(Context context, UsuarioParaLogin usuarioParaLogin){
		
		evento.onIniciaAutenticacao();
		
		try{
			
			String nomeUsuario = usuarioParaLogin.getLogin().substring(0, usuarioParaLogin.getLogin().indexOf('@'));
			String empresa = usuarioParaLogin.getLogin().substring(usuarioParaLogin.getLogin().indexOf('@')+1);
			
			UsuarioServidor usuarioAutenticado = usuarioDao.autentica(usuarioParaLogin.getSenha(), nomeUsuario, empresa);
			
			setUsuarioAutenticado(context, usuarioAutenticado);
			
			evento.onUsuarioAutenticado(usuarioAutenticado);
			
		} catch(UsuarioOuSenhaInvalidosException | UsuarioNaoRegistradoException e) {
			evento.onFalhaAutenticacaoLocal();
		} catch(Exception e) { 
			evento.onFalhaAutenticacaoLocal();
		} 
		
	}
	
	/**
	 * A nonzero code means access denied and a null unit list means a server failure. Only code 0
	 * with units stores the session and the local copy before notifying the listener.
	 */
	public void processarRetornoAutenticacaoNoServidor(Context context, String retorno){
		
		final UsuarioServidor usuarioServidor = new Gson().fromJson(retorno, UsuarioServidor.class);
		
		if(usuarioServidor.getCode() != 0) {
			evento.onAcessoNegadoAutencaicaoServidor();
		} else if(usuarioServidor.getUnidades() == null){
			evento.onFalhaAutenticacaoServidor();
		} else {
			
			setUsuarioAutenticado(context, usuarioServidor);
			
			usuarioDao.salvar(usuarioServidor);
			
			evento.onUsuarioAutenticado(usuarioServidor);
			
			// Com uma única unidade, o banco "registros" passa a ter o nome por cliente, usuário e unidade
			if(ctx.getDatabasePath("registros").exists() && usuarioServidor.getUnidades().size() == 1){
				// For client id 7, user ana and unit code 3 the file becomes registros7_ana_3, the
				// same suffix getSufixoDbFile builds once that unit is active.
				ctx.getDatabasePath("registros").renameTo(
					new File(
						ctx.getDatabasePath(
							"registros" +
							usuarioServidor.getIdCliente()+ "_" + 
							usuarioServidor.getUsuario() + "_" +
							usuarioServidor.getUnidades().get(0).getCODIGO()
						)
						.getPath()
					)	
				);
			}
			
		}	
	}
	
	/**
	 * After the base request returns, this points the static NxService address at the user's
	 * urlNxService and fetches the units from there. It then returns the user re-serialized with
	 * the units attached, so the completion handler receives one JSON document.
	 */
	class LoginTarefa extends Tarefa{

		public LoginTarefa(String endereco) {
			super(endereco);
		}
		
		public LoginTarefa(String endereco, String params) {
			super(endereco, params);
		}
		
		@Override
		public String executar() throws Exception{
			
			String retorno = super.executar();
			
			UsuarioServidor usuario = new Gson().fromJson(retorno, UsuarioServidor.class);
			
			ConfiguracoesServidor.setEnderecoNxService(usuario.getUrlNxService());
			
			NxService nxService = new NxService();
			
			List<Unidade> unidades = nxService.getUnidades(usuario);
			
			usuario.setUnidades(unidades);
			
			return new Gson().toJson(usuario);
		
		}
		
		
	}

	/**
	 * Adds the app version code and the telephony device id before serializing the credentials; a
	 * missing package gives version 0. A failure reported by the request, or thrown while building
	 * or starting it, becomes onFalhaAutenticacaoServidor.
	 */
	public void autenticarNoServidor(final Context context, UsuarioParaLogin usuarioParaLogin){
	
		evento.onIniciaAutenticacaoServidor();
		
		try{
			usuarioParaLogin.setVersao(ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode);
			TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
			usuarioParaLogin.setDispositivo(tm.getDeviceId());
		}catch(PackageManager.NameNotFoundException e){
			usuarioParaLogin.setVersao(0);
		}
		
		
		try {
			
			Tarefa tarefa = new LoginTarefa(
					ConfiguracoesServidor.getEnderecoNxAdmin(), 
					new Gson().toJson(usuarioParaLogin)
			);
			
			tarefa.setEventListen(new TarefaEvents() {
				
				@Override
				public void onIniciada() {
				}
				
				@Override
				public void onFalha(String retorno) {
					evento.onFalhaAutenticacaoServidor();
				}
				
				@Override
				public void onCompleta(String retorno) {
					processarRetornoAutenticacaoNoServidor(context, retorno);
				}
			});
			
			tarefa.executar(true);
			
		} catch(Exception e){
			evento.onFalhaAutenticacaoServidor();
		} 
	
	}
	
	/**
	 * Returns null when no session is stored or its JSON cannot be parsed, since the parse error
	 * is swallowed.
	 */
	public static UsuarioServidor getUsuarioAutenticado(Context context) {
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		UsuarioServidor usuarioAutenticado = null;
		
		try{
			usuarioAutenticado = preferences.contains("usuarioAutenticado") ? 
					new Gson().fromJson(preferences.getString("usuarioAutenticado", null), UsuarioServidor.class) : null;
		}catch(Exception e){	}
		
		return usuarioAutenticado;
		
	}

	/**
	 * Passing null removes the session key, clearing the stored user; commit writes synchronously.
	 */
	public static void setUsuarioAutenticado(Context context, UsuarioServidor usuarioAutenticado) {
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		
		if(usuarioAutenticado != null){
			editor.putString(
					"usuarioAutenticado", new Gson().toJson(usuarioAutenticado));
		} else {
			editor.remove("usuarioAutenticado");
		}
		
		editor.commit();
		
	}
	
	/**
	 * Gives usuario@identificacaoCliente, the shape of the login autenticarLocalmente splits; it
	 * needs a stored session.
	 */
	public static String usuarioAutenticadoToString(Context context){
	
		UsuarioServidor usuarioServidor = AutenticadorService.getUsuarioAutenticado(context);
		
		return usuarioServidor.getUsuario() + "@" + usuarioServidor.getIdentificacaoCliente();
		
	}
	
	/**
	 * Null when no unit is stored, because Gson returns null for a null string, or when parsing
	 * fails.
	 */
	public static Unidade getUnidadeAtiva(Context context){
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		Unidade unidade = null;
		
		try{
			unidade =  new Gson().fromJson(preferences.getString("unidadeAtiva", null), Unidade.class);
		}catch(Exception e){	}
		
		return unidade;
	}
	
	public static void setUnidadeAtiva(Context context, Unidade unidadeAtiva){
	
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		
		editor.putString("unidadeAtiva", new Gson().toJson(unidadeAtiva));
		
		editor.commit();
		
	}
	
	/**
	 * Needs both a stored session and an active unit; client 7, user ana and unit 3 give 7_ana_3.
	 */
	public static String getSufixoDbFile(Context context){
		UsuarioServidor usuarioServidor = AutenticadorService.getUsuarioAutenticado(context);
		return usuarioServidor.getIdCliente() + "_" + usuarioServidor.getUsuario() + "_" + AutenticadorService.getUnidadeAtiva(context).getCODIGO();
	}


	
}
