/*
 * Reads the cliente table of the database opened by RepositorioDados into ClienteLista objects and
 * into a list of city names. Callers either get a Cursor to walk themselves (getCursor), a fully
 * mapped list (getListaClientes, getListaClientesCriterio) or a single mapped row (buscarCliente).
 * The two list methods build their Cursor, copy every row into a new ClienteLista, and then close
 * the Cursor in a finally block. When fecharAoConcluir is true they also close the shared db
 * handle, so later queries on the same instance find it closed.
 */
package br.com.nx.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import br.com.nx.Util;
import br.com.nx.modelo.ClienteLista;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

public class RepositorioClienteLista extends RepositorioDados {
	/**
	 * Used as the log tag when a cursor query fails.
	 */
	public final String CATEGORIA="cliente";
	public final String NOME_TABELA="cliente";
	
	public RepositorioClienteLista(Context ctx) {
		super(ctx);
	}
	
	/**
	 * Returns each distinct city once, in ascending order. An empty table gives an empty list,
	 * because moveToFirst fails and the loop never runs.
	 */
	public List<String> getCidades()
	{
		List<String> c = new ArrayList<String>();
		Cursor cursor = db.rawQuery("select distinct cidade from cliente order by cidade", null);
		if(cursor.moveToFirst())
		{
			do {
				c.add(cursor.getString(cursor.getColumnIndex("cidade")));
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		return c;
	}
	
	public ClienteLista buscarCliente(long codigo)
	{
		ClienteLista c = null;
		// The code is a long, so the concatenated where clause always holds a plain number. Only
		// the first matching row is read.
		Cursor cursor = db.query(true,NOME_TABELA,ClienteLista.colunas,"codigo="+codigo,null,null,null,null,null);
		if(cursor.getCount()>0)
		{
			cursor.moveToFirst();
			c = new ClienteLista();
			// Columns are looked up by name, so the order inside ClienteLista.colunas does not
			// matter here. Only these fields are filled; status, classificacaoFiscal and
			// problemasFinanceiros keep their defaults.
			int codigoCliente = cursor.getColumnIndex("codigo");
			int nome = cursor.getColumnIndex("nome");
			int endereco = cursor.getColumnIndex("endereco");
			int bairro = cursor.getColumnIndex("bairro");
			int cidade = cursor.getColumnIndex("cidade");
			int dataUltimaCompra = cursor.getColumnIndex("dataUltimaCompra");
			
			c.codigo = cursor.getLong(codigoCliente);
			c.nome = cursor.getString(nome);
			c.endereco = cursor.getString(endereco);
			c.bairro = cursor.getString(bairro);
			c.cidade = cursor.getString(cidade);
			// Any exception while reading or converting the stored date leaves dataUltimoPedido
			// null, and the client is still returned.
			try {
				c.dataUltimoPedido = Util.toDate(cursor.getString(dataUltimaCompra));
			} catch (Exception e) {
				c.dataUltimoPedido=null;
			}
			
		}
		cursor.close();
		// This is null when no row has the given code.
		return c;
	}
	
	/**
	 * Returns every client sorted by name, or null if the query throws SQLException. The caller
	 * owns the Cursor and must close it.
	 */
	public Cursor getCursor()
	{
		Cursor c = null;
		try{
			
			c = db.query(NOME_TABELA, ClienteLista.colunas,null, null  ,null,null, "nome ASC", null);
			
		}catch (SQLException e) {
			Log.e(CATEGORIA, "Erro ao buscar clientes "+e.toString());
		}
		return c;
	}
	
	public Cursor getCursor(String Cidade)
	{
		Cursor c = null;
		try{
			
			// The city is bound as a ? argument rather than concatenated into the selection.
			c = db.query(NOME_TABELA, ClienteLista.colunas,"cidade=?", new String[]{Cidade} ,null,null, "nome ASC", null);
			
		}catch (SQLException e) {
			Log.e(CATEGORIA, "Erro ao buscar clientes "+e.toString());
		}
		return c;
	}
	
	/**
	 * A null or empty Cidade selects all clients; otherwise only that city's clients are returned.
	 * A null Cursor yields an empty list, and the early return still passes through the finally
	 * block.
	 */
	public List<ClienteLista> getListaClientes(boolean fecharAoConcluir, String Cidade) {
		List<ClienteLista> clientes = null;
		Cursor c =null;
		
		try {
			if(Cidade!=null && !Cidade.equals(""))
				c = getCursor(Cidade);
			else
				c= getCursor();
			
			clientes = new ArrayList<ClienteLista>();
			if (c == null)
				return clientes;

			if (c.moveToFirst()) {
				int codigo = c.getColumnIndex("codigo");
				int nome = c.getColumnIndex("nome");
				int endereco = c.getColumnIndex("endereco");
				int bairro = c.getColumnIndex("bairro");
				int cidade = c.getColumnIndex("cidade");
				int classificacaoFiscal = c.getColumnIndex("classificacaoFiscal");
				int status = c.getColumnIndex("status");
				int dataUltimaCompra = c.getColumnIndex("dataUltimaCompra");
				int problemasFincaneiros = c.getColumnIndex("problemasFincaneiros");

				do {
					ClienteLista cliente = new ClienteLista();
					cliente.codigo = c.getLong(codigo);
					cliente.nome = c.getString(nome);
					cliente.endereco = c.getString(endereco);
					cliente.bairro = c.getString(bairro);
					cliente.cidade = c.getString(cidade);
					cliente.status = c.getInt(status);
					cliente.classificacaoFiscal=c.getString(classificacaoFiscal);
					// Only the stored integer 1 maps to true; for example, 0 or 2 both give false.
					cliente.problemasFinanceiros = c.getInt(problemasFincaneiros)==1;
					try {
						cliente.dataUltimoPedido = Util.toDate(c.getString(dataUltimaCompra));
					} catch (Exception e) {
						cliente.dataUltimoPedido=null;
					}
					
					clientes.add(cliente);
				} while (c.moveToNext());
				c.close();
				Log.d("Clientes", "Busca Finalizada");
			}
		

		} finally {
			// The finally block also runs on the early return and on exceptions, so the cursor,
			// and the db when requested, are released on every path.
			if (c != null)
				c.close();

			if (fecharAoConcluir)
				fechar();

		}
		
		return clientes;
	}
	
	/**
	 * Runs a caller-configured SQLiteQueryBuilder against this repository's db handle.
	 */
	public Cursor query(SQLiteQueryBuilder builder, String[] projectio,
			String selection, String[] selectionArgs, String groupBy,
			String having, String sortOrder) {
		return builder.query(db, projectio, selection, selectionArgs,
				groupBy, having, sortOrder);
	}
	
	/**
	 * criterio matches as a prefix. For criterio "sa", the selection becomes (UPPER(nome)
	 * like(UPPER('sa%')) or codigo like('sa%')), so names starting with "SA" in any case match.
	 * codigo is compared as text, so "12" matches 12, 120 and 1234. sqlEscapeString only quotes
	 * the value, so % or _ typed in criterio still act as wildcards.
	 */
	public List<ClienteLista> getListaClientesCriterio(String criterio, boolean fecharAoConcluir, String cidade) {
		Cursor c = null;
		List<ClienteLista> clientes = new ArrayList<ClienteLista>();

		try {
			
			SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
			builder.setTables("cliente");
			String cidadeSelecionada="";
			
			// A non-empty city adds an "and cidade='...'" clause. The quoted value comes from
			// sqlEscapeString, which doubles any inner single quote.
			if(cidade!=null && !cidade.equals(""))
				cidadeSelecionada =  " and cidade="+DatabaseUtils.sqlEscapeString(cidade) + " ";
			
			
			try {
				// the name/code alternatives are grouped so the city filter applies to both
				c = this.query(builder, ClienteLista.colunas, "(UPPER(nome) like(UPPER("
						+ DatabaseUtils.sqlEscapeString(criterio + "%") + ")) or codigo like("
						+ DatabaseUtils.sqlEscapeString(criterio + "%") + ")) "+cidadeSelecionada, null, null,
					null, "nome ASC");
			} catch (Exception e) {
				// A failed query is reported to Crashlytics and yields an empty list. The outer
				// finally still runs and closes the db if requested.
				Crashlytics.logException(e);
				return clientes;
			}
			
			if (c.moveToFirst()) {

				int codigo = c.getColumnIndex("codigo");
				int nome = c.getColumnIndex("nome");
				int endereco = c.getColumnIndex("endereco");
				int bairro = c.getColumnIndex("bairro");
				int cidadeI = c.getColumnIndex("cidade");
				int classificacaoFiscal = c.getColumnIndex("classificacaoFiscal");
				int status = c.getColumnIndex("status");
				int dataUltimaCompra = c.getColumnIndex("dataUltimaCompra");
				int problemasFincaneiros = c.getColumnIndex("problemasFincaneiros");

				do {

					ClienteLista cliente = new ClienteLista();
					cliente.codigo = c.getLong(codigo);
					cliente.nome = c.getString(nome);
					cliente.endereco = c.getString(endereco);
					cliente.bairro = c.getString(bairro);
					cliente.cidade = c.getString(cidadeI);
					cliente.status = c.getInt(status);
					cliente.classificacaoFiscal=c.getString(classificacaoFiscal);
					cliente.problemasFinanceiros = c.getInt(problemasFincaneiros)==1;
					
					try {
						cliente.dataUltimoPedido = Util.toDate(c.getString(dataUltimaCompra));
					} catch (Exception e) {
						cliente.dataUltimoPedido=null;
					}
					clientes.add(cliente);

				} while (c.moveToNext());
				c.close();
				Log.d("Clientes", "Busca Finalizada");
			}

		} finally {
			if (c != null)
				c.close();

			if (fecharAoConcluir)
				fechar();
		}

		return clientes;
	}
	
	
}
