/*
 * Holds the server addresses as mutable static fields with static accessors, shared by the whole
 * process.
 */
package br.com.nx.auth;

import android.content.Context;

public class ConfiguracoesServidor {

	/**
	 * Empty until a server login sets it through setEnderecoNxService.
	 */
	public static String enderecoNxService = "";
	
	public static String enderecoNxAdmin = "https://admin.servidor.example/app/servidorV2";
	
	public static String enderecoEnviarCliente = "https://admin.servidor.example/app/enviarCliente";
	
	public static String enderecoEmailPedido = "https://admin.pedidos.example/utilidades/enviarPedidoEmail";
	
	public static String getEnderecoEmailPedido() {
		return enderecoEmailPedido;
	}

	public static void setEnderecoEmailPedido(String enderecoEmailPedido) {
		ConfiguracoesServidor.enderecoEmailPedido = enderecoEmailPedido;
	}

	public static String getEnderecoEnviarCliente() {
		return enderecoEnviarCliente;
	}

	public static void setEnderecoEnviarCliente(String enderecoEnviarCliente) {
		ConfiguracoesServidor.enderecoEnviarCliente = enderecoEnviarCliente;
	}

	/**
	 * Prefers the urlNxService of the stored session; the static field is used only while no
	 * session is stored, as during a server login.
	 */
	public static String getEnderecoNxService(Context context) {
		return AutenticadorService.getUsuarioAutenticado(context) == null ? enderecoNxService : 
			AutenticadorService.getUsuarioAutenticado(context).getUrlNxService();
	}

	public static void setEnderecoNxService(String enderecoNxService) {
		ConfiguracoesServidor.enderecoNxService = enderecoNxService;
	}

	public static String getEnderecoNxAdmin() {
		return enderecoNxAdmin;
	}

	public static void setEnderecoNxAdmin(String enderecoNxAdmin) {
		ConfiguracoesServidor.enderecoNxAdmin = enderecoNxAdmin;
	}
	
	public static String getEnderecoDataBaseDownload(Context context){
	
		return "http://" + AutenticadorService.getUsuarioAutenticado(context).getUrl();
		
	}
		
	
}
