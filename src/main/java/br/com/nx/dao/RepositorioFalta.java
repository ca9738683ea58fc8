/*
 * Reads falta rows with the client's name attached through a left join on cliente. getFaltas lists
 * all rows or one client's rows, while getFalta loads a single row by its code. Results are
 * ordered by client name, and rows without a matching client get a null nomeCliente.
 */
package br.com.nx.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import br.com.nx.modelo.Falta;

import java.util.ArrayList;
import java.util.List;

public class RepositorioFalta extends RepositorioDados {
	public final String CATEGORIA="falta";
	public final String NOME_TABELA="falta";
	
	public RepositorioFalta(Context ctx) {
		super(ctx);
	}
	
	public Cursor getCursor()
	{
		Cursor c = null;
		try{
			c = db.query(NOME_TABELA, Falta.colunas, null, null  ,null,null, "dataPedido ASC", null);
		}catch (SQLException e) {
			Log.e(CATEGORIA, "Erro ao buscar condicoes de venda "+e.toString());
		}
		return c;
	}
	
	/**
	 * A codigoCliente of 0 means no filter. Any other value, for example 42, keeps only the rows
	 * whose codigoCliente is 42. This method closes its cursor but never closes the db.
	 */
	public List<Falta> getFaltas(int codigoCliente) {
		Cursor c =null;
		String sql = "";
		if(codigoCliente==0)
			sql="select falta.*,cliente.nome as nomeCliente from falta left join cliente on cliente.codigo = falta.codigoCliente order by cliente.nome";
		else
			sql="select falta.*,cliente.nome as nomeCliente from falta left join cliente on cliente.codigo = falta.codigoCliente where codigoCliente="+codigoCliente+" order by cliente.nome";
		
		c = db.rawQuery(sql,null);
		
		
		List<Falta> faltas = new ArrayList<Falta>();
		if (c.moveToFirst()) {

			// The join adds only nomeCliente from cliente, so codigo here is the falta table's own
			// column.
			int codigo = c.getColumnIndex("codigo");
			int dataPedido = c.getColumnIndex("dataPedido");
			int nomeCliente = c.getColumnIndex("nomeCliente");
			int codigoClienteI = c.getColumnIndex("codigoCliente");
			int codigoPedido = c.getColumnIndex("codigoPedido");
			
			
			
			
			do {
				Falta falta = new Falta();
				falta.codigo = c.getInt(codigo);
				falta.dataPedido = c.getString(dataPedido);
				falta.nomeCliente = c.getString(nomeCliente);
				falta.codigoCliente = c.getInt(codigoClienteI);
				falta.codigoPedido = c.getInt(codigoPedido);
				faltas.add(falta);

			} while (c.moveToNext());

		}
		c.close();

		return faltas;
	}
	
	/**
	 * Always returns a Falta: when no row has Codigofalta, the result is a new Falta with default
	 * field values rather than null. The cursor is closed in finally, and the db is closed too
	 * when fecarAoConcluir is true.
	 */
	public Falta getFalta(int Codigofalta, boolean fecarAoConcluir) {
		String sql="select falta.*,cliente.nome as nomeCliente from falta left join cliente on cliente.codigo = falta.codigoCliente where falta.codigo="+Codigofalta+" order by cliente.nome";
		Cursor c = db.rawQuery(sql,null);
		Falta falta = null;
		try {			
		
			falta = new Falta();
			
			if (c.moveToFirst()) {
	
				int codigo = c.getColumnIndex("codigo");
				int dataPedido = c.getColumnIndex("dataPedido");
				int nomeCliente = c.getColumnIndex("nomeCliente");
				int codigoClienteI = c.getColumnIndex("codigoCliente");
				int codigoPedido = c.getColumnIndex("codigoPedido");
				
				
				
				falta.codigo = c.getInt(codigo);
				falta.dataPedido = c.getString(dataPedido);
				falta.nomeCliente = c.getString(nomeCliente);
				falta.codigoCliente = c.getInt(codigoClienteI);
				falta.codigoPedido = c.getInt(codigoPedido);
	
			}
		} finally {
			c.close();
			
			if(fecarAoConcluir)
				fechar();
		}

		return falta;
	}
	
	public Cursor query(SQLiteQueryBuilder builder, String[] projectio,
			String selection, String[] selectionArgs, String groupBy,
			String having, String sortOrder) {
		return builder.query(db, projectio, selection, selectionArgs,
				groupBy, having, sortOrder);
	}
	
	@Override
	public void fechar() {
		
		if(db!=null) db.close();
	}
}
