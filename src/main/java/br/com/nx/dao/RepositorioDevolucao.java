/*
 * Reads devolucao rows belonging to one order into Devolucao objects, ordered by dataDevolucao.
 * getDevolucoes concatenates the int order code into the SQL and maps each row. Its finally block
 * closes the cursor and, when fecharAoConcluir is true, closes the db handle as well.
 */
package br.com.nx.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import br.com.nx.modelo.Devolucao;
import br.com.nx.modelo.Retorno;

import java.util.ArrayList;
import java.util.List;

public class RepositorioDevolucao extends RepositorioDados {
	public final String CATEGORIA="devolucao";
	public final String NOME_TABELA="devolucao";
	
	public RepositorioDevolucao(Context ctx) {
		super(ctx);
		
	}
	
	/**
	 * Returns every devolucao row using the Retorno.colunas column list, sorted by dataPedido, or
	 * null if the query throws SQLException. The caller must close the returned Cursor.
	 */
	public Cursor getCursor()
	{
		Cursor c = null;
		try{
			c = db.query(NOME_TABELA, Retorno.colunas, null, null  ,null,null, "dataPedido ASC", null);
		}catch (SQLException e) {
			Log.e(CATEGORIA, "Erro ao buscar condicoes de venda "+e.toString());
		}
		return c;
	}
	
	public List<Devolucao> getDevolucoes(int codigoPedido, boolean fecharAoConcluir) {
		Cursor c =null;
		try{
			String sql = "select * from devolucao where codigoPedido="+codigoPedido+" order by dataDevolucao";
			c = db.rawQuery(sql, null); 
			List<Devolucao> devolucoes = new ArrayList<Devolucao>();
			
			
			// No matching row leaves the list empty. The date is kept as the stored string, not
			// parsed.
			if (c.moveToFirst()) {

				
				int codigoDevolucao = c.getColumnIndex("codigoDevolucao");
				int codigoCliente = c.getColumnIndex("codigoCliente");
				int codigoPedidoI = c.getColumnIndex("codigoPedido");
				int dataDevolucao = c.getColumnIndex("dataDevolucao");
				int valorDevolucao = c.getColumnIndex("valorDevolucao");
				
				do {
					
					Devolucao devolucao = new Devolucao();
					
					devolucao.codigoDevolucao = c.getInt(codigoDevolucao);
					devolucao.codigoCliente = c.getInt(codigoCliente);
					devolucao.codigoPedido = c.getInt(codigoPedidoI);
					devolucao.dataDevolucao = c.getString(dataDevolucao);
					devolucao.valorDevolucao = c.getDouble(valorDevolucao);
					
					devolucoes.add(devolucao);
					
				} while (c.moveToNext());

			}
		
			c.close();
			
			// The list is returned from inside try; the finally block still runs first, so an open
			// db may be closed before the caller gets the result.
			return devolucoes;
		}finally{
			
			if(c!=null) c.close();
			
			if(fecharAoConcluir)
				fechar();
			
		}
	}
	
	@Override
	public void fechar() {
		
		if(db!=null) db.close();
	}
	
	public Cursor query(SQLiteQueryBuilder builder, String[] projectio,
			String selection, String[] selectionArgs, String groupBy,
			String having, String sortOrder) {
		return builder.query(db, projectio, selection, selectionArgs,
				groupBy, having, sortOrder);
	}
}
