/*
 * Base of every repository: each instance opens its own private SQLite handle on construction and
 * exposes it to subclasses as db. The file name is the prefix "dados" followed by a suffix taken
 * from AutenticadorService.
 */
package br.com.nx.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.nx.auth.AutenticadorService;

public class RepositorioDados {
	private String prefixoArquivo="dados";
	private Context context;
	
	public String getNomeBanco()
	{
		return prefixoArquivo+AutenticadorService.getSufixoDbFile(context);
	}
	
	public SQLiteDatabase db;

	public RepositorioDados(Context ctx) {
		this.context = ctx;
		db = ctx.openOrCreateDatabase(getNomeBanco(),Context.MODE_PRIVATE, null);
	}

	public boolean isOpen()
	{
		// Reports false both when no handle exists and once fechar has closed it.
		return (db==null)?false:db.isOpen();
	}

	public void fechar() {
		if(db!=null) db.close();
	}


	
}
