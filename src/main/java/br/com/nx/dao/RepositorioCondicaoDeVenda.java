/*
 * Reads sale conditions from the condicaoDeVenda table into CondicaoDeVenda objects: one by code,
 * all of them, or only those linked to a client through clienteCondicao. buscarCondicaoDeVenda and
 * getListaCondicoesDeVenda map a row into an object the same way, looking up each column index by
 * name. Neither method closes the db handle; that is left to fechar.
 */
package br.com.nx.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import br.com.nx.modelo.Cliente;
import br.com.nx.modelo.CondicaoDeVenda;

import java.util.ArrayList;
import java.util.List;

public class RepositorioCondicaoDeVenda extends RepositorioDados {
	public final String CATEGORIA="condicoesDeVenda";
	public final String NOME_TABELA="condicaoDeVenda";
	public final String NOME_BANCO="dados";
	
	public RepositorioCondicaoDeVenda(Context ctx) {
		super(ctx);
	}
	
	/**
	 * Returns null when no row has the code. The cursor is closed on both branches.
	 */
	public CondicaoDeVenda buscarCondicaoDeVenda(long codigo)
	{
		CondicaoDeVenda c = null;
		Cursor cursor = db.query(true,NOME_TABELA,CondicaoDeVenda.colunas,"codigo="+codigo,null,null,null,null,null);
		if(cursor.getCount()>0)
		{
			cursor.moveToFirst();
			c = new CondicaoDeVenda();
			
			int codigoCondicao = cursor.getColumnIndex("codigo");
			int descricaoCondicao = cursor.getColumnIndex("descricao");
			int acrescimoGeralIndex = cursor.getColumnIndex("acrescimoGeral");
			int descontoGeralIndex = cursor.getColumnIndex("descontoGeral");
			int valorMinimoIndex = cursor.getColumnIndex("valorMinimo");
			int idPromocoes = cursor.getColumnIndex("promocoes");
			int idGrupoComissao = cursor.getColumnIndex("grupoComissao");
			
			c.promocoes = cursor.getString(idPromocoes);
			c.codigo = cursor.getInt(codigoCondicao);
			c.descricao = cursor.getString(descricaoCondicao);
			c.acrescimoGeral=cursor.getDouble(acrescimoGeralIndex);
			c.descontoGeral=cursor.getDouble(descontoGeralIndex);
			c.valorMinimo=cursor.getDouble(valorMinimoIndex);
			c.grupoComissao=cursor.getInt(idGrupoComissao);
			
			
			cursor.close();
		}
		else
			cursor.close();
		return c;
	}
	
	public Cursor getCursor()
	{
		Cursor c = null;
		try{
			c = db.query(NOME_TABELA, CondicaoDeVenda.colunas, null, null  ,null,null, "descricao ASC", null);
		}catch (SQLException e) {
			Log.e(CATEGORIA, "Erro ao buscar condicoes de venda "+e.toString());
		}
		return c;
	}
	
	/**
	 * A null cliente lists every condition via getCursor. Otherwise the subquery keeps only the
	 * codes that clienteCondicao links to cliente.codigo. For example, rows (5, 7) and (5, 9) for
	 * client 5 yield conditions 7 and 9, sorted by descricao.
	 */
	public List<CondicaoDeVenda> getListaCondicoesDeVenda(Cliente cliente) {
	
		Cursor c =null;
		
		if(cliente==null)
		{
			c = getCursor();
		}
		else
		{
			// The IN test returns each condition at most once, even if clienteCondicao repeats a
			// pair.
			String selecao = "codigo in (Select distinct codigoCondicao from clienteCondicao WHERE codigoCliente=?)";
			c = db.query(true,NOME_TABELA,CondicaoDeVenda.colunas, selecao, new String[] { String.valueOf(cliente.codigo) },null, null, "descricao ASC", null);
		}
		
		List<CondicaoDeVenda> condicoesDeVenda = new ArrayList<CondicaoDeVenda>();
		if (c.moveToFirst()) {

			int codigoCondicao = c.getColumnIndex("codigo");
			int descricaoCondicao = c.getColumnIndex("descricao");
			int acrescimoGeralIndex = c.getColumnIndex("acrescimoGeral");
			int descontoGeralIndex = c.getColumnIndex("descontoGeral");
			int valorMinimoIndex = c.getColumnIndex("valorMinimo");
			int idPromocoes = c.getColumnIndex("promocoes");
			int idGrupoComissao = c.getColumnIndex("grupoComissao");
			
			
			
			
			do {
				CondicaoDeVenda condicaoDeVenda = new CondicaoDeVenda();
				condicaoDeVenda.promocoes = c.getString(idPromocoes);
				condicaoDeVenda.codigo = c.getInt(codigoCondicao);
				condicaoDeVenda.descricao = c.getString(descricaoCondicao);
				condicaoDeVenda.acrescimoGeral=c.getDouble(acrescimoGeralIndex);
				condicaoDeVenda.descontoGeral=c.getDouble(descontoGeralIndex);
				condicaoDeVenda.valorMinimo=c.getDouble(valorMinimoIndex);
				condicaoDeVenda.grupoComissao=c.getInt(idGrupoComissao);
				condicoesDeVenda.add(condicaoDeVenda);

			} while (c.moveToNext());

		}
		// When no row matches, the loop is skipped and an empty list is returned after the cursor
		// is closed.
		c.close();

		return condicoesDeVenda;
	}
	
	@Override
	public void fechar() {
		
		if(db!=null) db.close();
	}
	
	/**
	 * Runs a caller-configured SQLiteQueryBuilder against this repository's db handle.
	 */
	public Cursor query(SQLiteQueryBuilder builder, String[] projectio,String selection, String[] selectionArgs, String groupBy,String having, String sortOrder) {
	    	return builder.query(db, projectio,selection,selectionArgs,groupBy,having,sortOrder);
    }
}
