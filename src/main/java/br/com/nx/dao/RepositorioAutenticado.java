package br.com.nx.dao;

import android.content.Context;

import br.com.nx.auth.AutenticadorService;

public class RepositorioAutenticado{

	
	private Context context;

	//INSERIR OS PREFIXO DE UM ID DE UNICO USUARIO
	public  String nomeBanco;

	//NOME COMPLETO DO BANCO
	public  String getNomeBanco(){
		// The name is built again on every call from the current session. For example, "dados",
		// client 7, user u1 and unit 3 give "dados_7_u1_3.db".
		return	nomeBanco+"_"+AutenticadorService.getUsuarioAutenticado(context).getIdCliente()+"_"+ AutenticadorService.getUsuarioAutenticado(context).getUsuario()+"_"+ AutenticadorService.getUnidadeAtiva(context).getCODIGO()+".db";
	}
	
	public RepositorioAutenticado(Context context,String nomeBanco){
		this.nomeBanco = nomeBanco;
		this.context = context;
	}
	
	
}
