/*
 * Reads the items of one return by joining devolucaoItem with mercadoria, which supplies each
 * item's product description under the alias nome. getDevolucoes maps each row into a
 * DevolucaoItem. Its finally block closes the cursor and, when fecharAoConcluir is true, closes
 * the db handle.
 */
package br.com.nx.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import br.com.nx.modelo.DevolucaoItem;

import java.util.ArrayList;
import java.util.List;

public class RepositorioDevolucaoItem extends RepositorioDados {
	public final String CATEGORIA="retorno";
	public final String NOME_TABELA="devolucaoItem";
	
	public RepositorioDevolucaoItem(Context ctx) {
		super(ctx);
		
	}
	
	/**
	 * Returns every devolucaoItem row sorted by nome, or null if the query throws SQLException.
	 * The caller must close the returned Cursor.
	 */
	public Cursor getCursor()
	{
		Cursor c = null;
		try{
			c = db.query(NOME_TABELA, DevolucaoItem.colunas, null, null  ,null,null, "nome ASC", null);
		}catch (SQLException e) {
			Log.e(CATEGORIA, "Erro ao buscar condicoes de venda "+e.toString());
		}
		return c;
	}
	
	public List<DevolucaoItem> getDevolucoes(int codigoDevolucao, boolean fecharAoConcluir) {
		Cursor c =null;
		try{
			// The left join keeps items whose codigoMercadoria has no matching product; for those,
			// nome is null, and SQLite sorts nulls first in ascending order.
			String sql = "select di.*,m.descricao as nome from devolucaoItem di left join mercadoria m on m.codigo = di.codigoMercadoria where codigoDevolucao="+codigoDevolucao+" order by nome asc";
			c = db.rawQuery(sql, null); 
			List<DevolucaoItem> itens = new ArrayList<DevolucaoItem>();
			
			
			if (c.moveToFirst()) {
				
				// Only these four columns are copied. Any other DevolucaoItem fields keep their
				// defaults.
				int valorDevolucao = c.getColumnIndex("valorDevolucao");
				int quantidadeDevolvida = c.getColumnIndex("quantidadeDevolvida");
				int nomeMercadoria = c.getColumnIndex("nome");
				int codigoDevolucaoI = c.getColumnIndex("codigoDevolucao");
				
				do {
					
					DevolucaoItem item = new DevolucaoItem();
					
					item.valorDevolucao = c.getDouble(valorDevolucao);
					item.quantidadeDevolvida = c.getDouble(quantidadeDevolvida);
					item.nomeMercadoria = c.getString(nomeMercadoria);
					item.codigoDevolucao = c.getInt(codigoDevolucaoI);
					
					itens.add(item);
					
				} while (c.moveToNext());

			}
		
			c.close();
			
			// The finally block runs before the caller receives the list, closing the cursor and,
			// if requested, the db.
			return itens;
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
