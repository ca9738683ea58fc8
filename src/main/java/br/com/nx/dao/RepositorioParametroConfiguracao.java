/*
 * Stores key/value configuration parameters in a SQLite file named per authenticated client and
 * user, and reads them back by key or all at once. The constructor opens that file and keeps the
 * handle in db, and every read uses that handle. registrarNovasConfiguracoes replaces all stored
 * parameters at once: it closes db, deletes the file, recreates the table through
 * SQLiteHelperRegistros and points db at the new writable handle.
 */
package br.com.nx.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import br.com.nx.auth.AutenticadorService;
import br.com.nx.modelo.ParametroConfiguracao;

import java.util.Hashtable;
import java.util.List;

public class RepositorioParametroConfiguracao extends RepositorioAutenticado {

	public static final String CATEGORIA 		= "configuracoes";
	public static final String NOME_TABELA		= "configuracao";
	
	private static final String SCRIPT_DATABASE_DELETE = "DROP TABLE IF EXISTS " + NOME_TABELA;

	private static final int VERSAO_BANCO = 1;

	/**
	 * The table has no key or unique constraint, so the same chave can be stored more than once.
	 */
	private static final String[] SCRIPT_DATABASE_CREATE = {
        "CREATE TABLE [" + NOME_TABELA + "] (" +
        "[chave] VARCHAR(100)," +
        "[valor] VARCHAR(100)," +
        "[tipo] INT" +
        ");" 
        };
	private Context ctx;
	protected SQLiteDatabase db;
		
	public void registrarNovasConfiguracoes(Context ctx,List<ParametroConfiguracao> novasConfiguracoes){
		// Closes the current handle before its file is deleted; deleting the file drops every
		// previous parameter.
		fechar();
		ctx.deleteDatabase(getNomeBanco());
		String[] creat = new String[SCRIPT_DATABASE_CREATE.length];
		int i = 0;
		for (i = 0; i < SCRIPT_DATABASE_CREATE.length; i++) {
			creat[i] = SCRIPT_DATABASE_CREATE[i];	
		}
		
		SQLiteHelperRegistros dbHelper = new SQLiteHelperRegistros(ctx, getNomeBanco(), VERSAO_BANCO, creat, SCRIPT_DATABASE_DELETE);
		db = dbHelper.getWritableDatabase();
		
		// All rows go in one transaction: an exception in the loop skips setTransactionSuccessful,
		// so endTransaction discards every row inserted so far.
		db.beginTransaction();
		try {
			for (int j = 0; j < novasConfiguracoes.size(); j++) {
				ContentValues valores = new ContentValues();
				valores.put("chave", novasConfiguracoes.get(j).chave);
				valores.put("valor", novasConfiguracoes.get(j).valor);
				valores.put("tipo", novasConfiguracoes.get(j).tipo);
				db.insert(NOME_TABELA, null, valores);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		
	}
	public RepositorioParametroConfiguracao(final Context ctx) {
		super(ctx, "config");
		// Must be set before getNomeBanco runs, because that method reads this field to find the
		// authenticated user.
		this.ctx = ctx;
		try {
			// On failure db stays null and isOpen returns false.
			db = ctx.openOrCreateDatabase(getNomeBanco(), Context.MODE_PRIVATE, null);
		} catch (Exception e) {
			Log.d("teste", e.getMessage());
		}
	}

	public boolean isOpen() {
		return db == null ? false : db.isOpen();
	}
	
	@Override
	public String getNomeBanco() {
		// For example, nomeBanco "config", client id 7 and user "u1" give "config_7_u1.db"; an
		// authenticated user is required because the lookup result is used directly.
		return nomeBanco+"_"+AutenticadorService.getUsuarioAutenticado(ctx).getIdCliente() + "_" + AutenticadorService.getUsuarioAutenticado(ctx).getUsuario() + ".db";
	}

	public ParametroConfiguracao buscarConfiguracao(String chave){
		// Only the first matching row is mapped, and null is returned when no row matches.
		Cursor c = db.query(true, NOME_TABELA, ParametroConfiguracao.colunas, "chave" + "=?", new String[] { chave }, null, null, null, null);
		
		ParametroConfiguracao configuracao;
		if (c.getCount() > 0){
			
			c.moveToFirst();
			configuracao = new ParametroConfiguracao();	
			
			int idxChave 		= c.getColumnIndex("chave");
			int idxValor 		= c.getColumnIndex("valor");
			int idxTipo			= c.getColumnIndex("tipo");
			
			configuracao.chave 	= c.getString(idxChave);
			configuracao.valor	= c.getString(idxValor);
			configuracao.tipo 	= c.getInt(idxTipo);
		}
		else{
			configuracao = null;
		}
		c.close();
		return configuracao;
	}
	
	/**
	 * Returns null if the query throws SQLException; the caller closes the cursor.
	 */
	public Cursor getCursor() {
		Cursor cursor = null;

		try {
			cursor = db.query(NOME_TABELA, ParametroConfiguracao.colunas, null, null, null, null, null, null);
		} catch (SQLException e) {
			Log.e(CATEGORIA, "Erro ao buscar " + CATEGORIA + " " + e.toString());
		}

		return cursor;
	}
	
	public Hashtable<String, ParametroConfiguracao> getListaParametros(){

		Cursor c = getCursor();
		Hashtable<String, ParametroConfiguracao> configuracoes = new Hashtable<String, ParametroConfiguracao>();
		if(c.moveToFirst()){
			 
			int idxChave 			= c.getColumnIndex("chave");
			int idxValor 			= c.getColumnIndex("valor");
			int idxTipo 			= c.getColumnIndex("tipo");

			do{
				ParametroConfiguracao parametro = new ParametroConfiguracao();
				parametro.chave 		= c.getString(idxChave);
				parametro.valor 		= c.getString(idxValor);
				parametro.tipo 			= c.getInt(idxTipo);
				
				// A repeated chave overwrites the earlier entry, and a null chave makes
				// Hashtable.put throw NullPointerException.
				configuracoes.put(parametro.chave,parametro);
				
			}while(c.moveToNext());
			
			Log.d(CATEGORIA,"Busca Finalizada");
		}
		c.close();

		return configuracoes;
	}
	
	/**
	 * Runs against this repository's handle; the caller closes the returned cursor.
	 */
	public Cursor query(SQLiteQueryBuilder queryBuilder, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {

				
		return queryBuilder.query(db, projection, selection, selectionArgs, groupBy, having, orderBy);
	}


	public void fechar() {
		if (db != null) {
			db.close();
		}
	}

}
