/*
 * Reads rows of the "promocaoItem" table through the db handle inherited from RepositorioDados.
 * One lookup maps the single row keyed by promotion code and merchandise code into a PromocaoItem
 * that holds quantity bounds and five tiers of limit, discount and price. The other methods return
 * raw cursors, one over the whole table ordered by promotion and one built by a caller-supplied
 * SQLiteQueryBuilder. Cursors from those two methods are not closed here, so the caller must close
 * them.
 */
package br.com.nx.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import br.com.nx.modelo.PromocaoItem;

public class RepositorioPromocaoItem extends RepositorioDados {
	/**
	 * * variaveis de classe para exibir os logs n dispositivo
	 */
	public final String CATEGORIA = "promocao";

	public RepositorioPromocaoItem(Context ctx) {
		super(ctx);
	}

	/** Nome da tabela no banco */
	public final String NOME_TABELA = "promocaoItem";

	/**
	 * Returns null when no row matches both codes. Otherwise it returns an item filled from the
	 * first matching row.
	 */
	public PromocaoItem buscarItemPromocao(int codigoPromocao,
			int codigoMercadoria) {
		String where = "codigoPromocao=? AND codigoMercadoria=?";
		// Both keys are bound as string selection arguments, so promotion 7 with merchandise 1520
		// becomes {"7", "1520"}. The first argument true makes the query DISTINCT.
		Cursor c = db.query(true, NOME_TABELA, PromocaoItem.colunas, where,
				new String[] { String.valueOf(codigoPromocao),
						String.valueOf(codigoMercadoria) }, null, null, null,
				null);
		PromocaoItem item = null;
		// An empty result skips all mapping, and item stays null.
		if (c.getCount() > 0) {
			// Recuperamos o primeiro registro retornado, que obviamente é o
			// único
			c.moveToFirst();
			item = new PromocaoItem();
			// Pegamos o índice das colunas para agilizar o processamento
			int idxCodigoPromocao = c.getColumnIndex("codigoPromocao");
			int idxCodigoMercadoria = c.getColumnIndex("codigoMercadoria");
			int idxQuantidadeMaxima = c.getColumnIndex("quantidadeMaxima");
			int idxQuantidadeMinima = c.getColumnIndex("quantidadeMinima");
			int idxLimiteFaixa1 = c.getColumnIndex("limiteFaixa1");
			int idxLimiteFaixa2 = c.getColumnIndex("limiteFaixa2");
			int idxLimiteFaixa3 = c.getColumnIndex("limiteFaixa3");
			int idxLimiteFaixa4 = c.getColumnIndex("limiteFaixa4");
			int idxLimiteFaixa5 = c.getColumnIndex("limiteFaixa5");
			int idxDescontoFaixa1 = c.getColumnIndex("descontoFaixa1");
			int idxDescontoFaixa2 = c.getColumnIndex("descontoFaixa2");
			int idxDescontoFaixa3 = c.getColumnIndex("descontoFaixa3");
			int idxDescontoFaixa4 = c.getColumnIndex("descontoFaixa4");
			int idxDescontoFaixa5 = c.getColumnIndex("descontoFaixa5");
			int idxPrecoFaixa1 = c.getColumnIndex("precoFaixa1");
			int idxPrecoFaixa2 = c.getColumnIndex("precoFaixa2");
			int idxPrecoFaixa3 = c.getColumnIndex("precoFaixa3");
			int idxPrecoFaixa4 = c.getColumnIndex("precoFaixa4");
			int idxPrecoFaixa5 = c.getColumnIndex("precoFaixa5");

			// Every column name looked up above must be in PromocaoItem.colunas, because
			// getColumnIndex returns -1 for a column the cursor does not contain.
			item.codigoPromocao = c.getInt(idxCodigoPromocao);
			item.codigoMercadoria = c.getInt(idxCodigoMercadoria);
			// The quantity bounds and all fifteen tier values are read as doubles. The two codes
			// are read as ints.
			item.quantidadeMaxima = c.getDouble(idxQuantidadeMaxima);
			item.quantidadeMinima = c.getDouble(idxQuantidadeMinima);
			item.limiteFaixa1 = c.getDouble(idxLimiteFaixa1);
			item.limiteFaixa2 = c.getDouble(idxLimiteFaixa2);
			item.limiteFaixa3 = c.getDouble(idxLimiteFaixa3);
			item.limiteFaixa4 = c.getDouble(idxLimiteFaixa4);
			item.limiteFaixa5 = c.getDouble(idxLimiteFaixa5);
			item.descontoFaixa1 = c.getDouble(idxDescontoFaixa1);
			item.descontoFaixa2 = c.getDouble(idxDescontoFaixa2);
			item.descontoFaixa3 = c.getDouble(idxDescontoFaixa3);
			item.descontoFaixa4 = c.getDouble(idxDescontoFaixa4);
			item.descontoFaixa5 = c.getDouble(idxDescontoFaixa5);
			item.precoFaixa1 = c.getDouble(idxPrecoFaixa1);
			item.precoFaixa2 = c.getDouble(idxPrecoFaixa2);
			item.precoFaixa3 = c.getDouble(idxPrecoFaixa3);
			item.precoFaixa4 = c.getDouble(idxPrecoFaixa4);
			item.precoFaixa5 = c.getDouble(idxPrecoFaixa5);

		}
		// Runs on both the found and the not-found paths, so a normal return never leaves the
		// cursor open.
		c.close();
		return item;
	}

	/**
	 * Retorna um cursor da tabela de itens de promoção, ordenado por promoção
	 * 
	 * @return o cursor, ou null em caso de erro
	 */
	public Cursor getCursor() {
		// Stays null if the query throws SQLException. Callers must check for null before they use
		// or close the cursor.
		Cursor cursor = null;
		try {

			cursor = db.query(NOME_TABELA, PromocaoItem.colunas, null, null,
					null, null, "codigoPromocao ASC", null);
		} catch (SQLException e) {
			Log.e(CATEGORIA, "Erro ao buscar itens de promoção " + e.toString());
		}
		return cursor;
	}

	public Cursor query(SQLiteQueryBuilder queryBuilder, String[] projection,
			String selection, String[] selectionArgs, String groupBy,
			String having, String sortOrder) {
		// The builder supplies the table and any joins. This repository only contributes its db
		// handle, and the caller owns the returned cursor.
		return queryBuilder.query(db, projection, selection, selectionArgs,
				groupBy, having, sortOrder);
	}

}
