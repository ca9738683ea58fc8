/*
 * Reads shortage items from the faltaItens table on the connection inherited from
 * RepositorioDados. getItens turns the rows of one shortage into ItemFalta objects, and getCursor
 * exposes all rows sorted by nome. query runs a caller-built SQLiteQueryBuilder on the same
 * connection until fechar closes it.
 */
package br.com.nx.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import br.com.nx.modelo.ItemFalta;

import java.util.ArrayList;
import java.util.List;

public class RepositorioItemFalta extends RepositorioDados {
    public final String CATEGORIA = "falta";
    public final String NOME_TABELA = "faltaItens";

    public RepositorioItemFalta (Context ctx) {
        super(ctx);
    }

    /**
     * Returns all rows sorted by name, or null after logging an SQLException.
     */
    public Cursor getCursor() {
        Cursor cursor;
        try {
            cursor = db.query(NOME_TABELA, ItemFalta.colunas, null, null, null, null, "nome ASC", null);
        } catch (SQLException e) {
            Log.e(CATEGORIA, "Erro ao buscar condicoes de item " + e.toString());
            cursor = null;
        }
        return cursor;
    }

    /**
     * Runs a DISTINCT query filtered on codigoFalta with no ORDER BY, so identical rows appear
     * once and row order is whatever SQLite returns; a code with no rows yields an empty list.
     */
    public List<ItemFalta> getItens(int codigoFaltas){

        String where = "codigoFalta=?";
        Cursor c = db.query(true, NOME_TABELA, ItemFalta.colunas, where, new String[]{String.valueOf(codigoFaltas)}, null, null, null, null);
        List<ItemFalta> itens = new ArrayList<ItemFalta>();
        if (c.moveToFirst()) {
            // Column indexes are looked up once, before the loop, rather than for each row.
            int idxCodigoFalta = c.getColumnIndex("codigoFalta");
            int idxCodigoMercadoria = c.getColumnIndex("codigoMercadoria");
            int idxNomeMercadoria = c.getColumnIndex("nome");
            int idxQuantidadeNaoAtendida = c.getColumnIndex("quantidadeNaoAtendida");
            int idxQuantidadePedida = c.getColumnIndex("quantidadePedida");
            int idxPrecoVenda = c.getColumnIndex("precoVenda");
            int idxMotivo = c.getColumnIndex("motivo");
            do {
                ItemFalta item = new ItemFalta();
                item.codigoFalta = c.getInt(idxCodigoFalta);
                item.codigoMercadoria = c.getInt(idxCodigoMercadoria);
                item.nomeMercadoria = c.getString(idxNomeMercadoria);
                // Both quantities and the price are read as doubles, and motivo stays the raw
                // integer code.
                item.quantidadeNaoAtendidade = c.getDouble(idxQuantidadeNaoAtendida);
                item.quantidadePedida = c.getDouble(idxQuantidadePedida);
                item.precoVenda = c.getDouble(idxPrecoVenda);
                item.motivo = c.getInt(idxMotivo);
                itens.add(item);
            } while(c.moveToNext());
        }

        c.close();
        return itens;
    }

    public Cursor query(SQLiteQueryBuilder query, String[] colunas, String where, String[] argumentos, String agrupar, String filtro, String ordenar) {
        return query.query(db, colunas, where, argumentos, agrupar, filtro, ordenar);
    }

    /**
     * After this, queries on db throw, so it belongs at the end of the repository's use.
     */
    @Override
    public void fechar() {
        if (db != null) {
            db.close();
        }
    }
}
