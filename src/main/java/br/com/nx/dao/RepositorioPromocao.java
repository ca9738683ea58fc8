/*
 * Reads promotions from the promocao table, either by code or by their link to a product, and
 * attaches to each one its promotion item for that product. Both lookups build a cursor and hand
 * it to lerValoresAtuais. That method maps each row, queries RepositorioPromocaoItem for each row,
 * and closes both the cursor and that item repository before returning.
 */
package br.com.nx.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import br.com.nx.modelo.Promocao;

import java.util.ArrayList;
import java.util.List;

public class RepositorioPromocao extends RepositorioDados{

	public final String CATEGORIA			= "promocao";
	public final String NOME_TABELA			= "promocao";

	/**
	 * Kept so that lerValoresAtuais can open a RepositorioPromocaoItem on each call.
	 */
	private Context ctx;
		
	public RepositorioPromocao(Context ctx) {
		super(ctx);
		this.ctx = ctx;
	}
	
	/**
	 * Consumes and closes the given cursor, so callers must not use it afterwards. A row is added
	 * only when codigoProduto is nonzero, after its promocaoItem has been fetched for that
	 * product, so passing 0 yields an empty list. Any exception is logged, and the promotions read
	 * so far are returned.
	 */
	private List<Promocao> lerValoresAtuais(Cursor cursor,int codigoProduto) {
		List<Promocao> promocoes = new ArrayList<Promocao>();
		RepositorioPromocaoItem rep = new RepositorioPromocaoItem(ctx);
		try {
		
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				
				int idxCodigo 							= cursor.getColumnIndex("codigo");
				int idxNome 							= cursor.getColumnIndex("nome");
				int idxDataFinal 						= cursor.getColumnIndex("dataFinal");		
				int idxVariacoesCondicaoDeVenda 		= cursor.getColumnIndex("variacoesCondicaoDeVenda");
				int idxTodasCondicoesDeVenda 			= cursor.getColumnIndex("todasCondicoesDeVenda");		
				int idxTodosClientes		 			= cursor.getColumnIndex("todosClientes");
				int idxValorMinimoPedido		 		= cursor.getColumnIndex("valorMinimoPedido");
				int idxUnidadesMinimasPedido	 		= cursor.getColumnIndex("unidadesMinimasPedido");
				int idxTipoPromocao		 				= cursor.getColumnIndex("tipoPromocao");
				int idxConsiderarFamilia	 			= cursor.getColumnIndex("familia");

				
				do {
					Promocao promocao 							= new Promocao();
					promocao.setCodigo(cursor.getInt(idxCodigo));
					promocao.setNome(cursor.getString(idxNome));
					promocao.setDataFinal(cursor.getString(idxDataFinal));
					promocao.setVariacoesCondicaoDeVenda(cursor.getString(idxVariacoesCondicaoDeVenda));
					promocao.setTodasCondicoesDeVenda(cursor.getString(idxTodasCondicoesDeVenda));
					promocao.setTodosClientes(cursor.getString(idxTodosClientes));
					promocao.setValorMinimoPedido(cursor.getDouble(idxValorMinimoPedido));
					promocao.setUnidadesMinimasPedido(cursor.getDouble(idxUnidadesMinimasPedido));
					promocao.setTipoPromocao(cursor.getString(idxTipoPromocao));
					promocao.setConsiderarFamilia(cursor.getString(idxConsiderarFamilia));
					if(codigoProduto != 0){
						promocao.promocaoItem = rep.buscarItemPromocao(promocao.getCodigo(), codigoProduto);
						promocoes.add(promocao);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			Log.d("RepositorioPromocao","Erro");
			ex.printStackTrace();
		}
		finally{
			cursor.close();
			rep.fechar();
		}
		return promocoes;
	}
	
	
	public Promocao buscarPromocao(int id,int codigoProduto) {

		// The code is concatenated into the selection. Returns the first mapped promotion, or null
		// when none is found, which includes the case where codigoProduto is 0.
		Cursor c = db.query(true, NOME_TABELA, Promocao.colunas, "codigo" + "=" + id, null, null, null, null, null);
		List<Promocao> promocoes = lerValoresAtuais(c,codigoProduto);
		return promocoes.size() > 0 ? promocoes.get(0) : null;
	}
	
	/**
	 * Faz consulta de promoções compatíveis com o produto informado do item do pedido.
	 * @param codigoProduto Codigo da mercadoria
	 * @param lista_promocoes String com os códigos das promoções em separados por virgula.
	 * @return Uma lista de promoção compatível.
	 */
	public List<Promocao> getListaPromocoesCriterio(int codigoProduto, String lista_promocoes) {
		SQLiteQueryBuilder query = new SQLiteQueryBuilder();
		query.setTables(NOME_TABELA);
		
		Cursor c;
		
		// With a list such as "3,8" the selection becomes "[promocao].[codigo] in (3,8)", and the
		// product is then used only to pick each result's item. With null, the subquery selects
		// every promotion that has at least one promocaoItem whose codigoMercadoria equals
		// codigoProduto.
		if (lista_promocoes != null)
			c = query(query, Promocao.colunas, "[promocao].[codigo] in (" + lista_promocoes + ")", null, null, null, null);
		else
			c = query(query, Promocao.colunas, "[promocao].[codigo] in (select distinct [promocaoItem].[codigoPromocao] from [promocaoItem] where [promocaoItem].[codigoMercadoria] = " + codigoProduto + ")", null, null, null, null);
		
		return lerValoresAtuais(c, codigoProduto);
	}

	/**
	 * Runs the builder query on the inherited db handle; the returned cursor is owned by the
	 * caller.
	 */
	public Cursor query(SQLiteQueryBuilder queryBuilder, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {

				
		return queryBuilder.query(db, projection, selection, selectionArgs, groupBy, having, orderBy);
	}


}
