/*
 * Holds named string keys as public static fields; the fields are not final, so any code can
 * reassign them.
 */
package br.com.nx;

public class Preferencias {
	
	
	public static String URL_CLIENTE = "URL_CLIENTE";
	public static String NOME_CLIENTE = "NOME_CLIENTE";
	public static String NOME_VENDEDOR = "NOME_VENDEDOR";
	/**
	 * The key is the string value, not the field name, so LOGIN stands for LOGIN_VENDEDOR and
	 * renaming a field leaves the key unchanged.
	 */
	public static String LOGIN = "LOGIN_VENDEDOR";
	public static String SENHA = "SENHA_VENDEDOR";
	public static String URL_SERVIDOR_PRIMARIO = "URL_PRIMARIO";
	public static String CODIGO_EMPRESA = "CODIGO_EMPRESA";
	public static String KEY = "KEY";
	public static String ATIVO = "APP_ATIVO";
	public static String BD_ATIVO = "BD_ATIVO";
	public static String DOWLOAD_DB_OK = "DB_DOWNLOAD_OK";
	public static String DATA_ENVIO = "DATA_DB_ENVIO";
	public static String DATA_RECEBIDO = "DATA_DB_RECEBIDO";
	public static String ULTIMA_MENSAGEM = "ULTIMA_MENSAGEM";
	
}
