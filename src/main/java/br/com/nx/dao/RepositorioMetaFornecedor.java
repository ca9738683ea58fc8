/*
 * Loads every supplier goal row from the metasFornecedor table into a list of MetaFornecedor
 * objects. getCursor runs the query over the columns named in MetaFornecedor.colunas, and getMetas
 * walks that cursor row by row to build the list. Both use the db handle inherited from
 * RepositorioDados, which fechar closes and which getMetas also closes when its flag is set.
 */
package br.com.nx.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import br.com.nx.modelo.MetaFornecedor;

import java.util.ArrayList;
import java.util.List;

public class RepositorioMetaFornecedor extends RepositorioDados {

    /**
     * Used as the log tag when the query in getCursor fails.
     */
    public final String CATEGORIA = "meta";
    public final String NOME_TABELA = "metasFornecedor";

    public RepositorioMetaFornecedor(Context ctx) {
        super(ctx);
    }

    /**
     * Selects all rows and columns in MetaFornecedor.colunas with no filter or order. Returns null
     * instead of throwing when SQLite raises an SQLException; the message is logged under
     * CATEGORIA.
     */
    public Cursor getCursor() {
        Cursor cursor = null;
        try {
            cursor = db.query(NOME_TABELA, MetaFornecedor.colunas, null, null, null, null, null, null);
        } catch (SQLException e) {
            Log.e(CATEGORIA, "Erro ao buscar metas " + e.toString());
        }
        return cursor;
    }

    /**
     * Never returns null. Any exception is printed and ends the walk, including the
     * NullPointerException a null cursor from getCursor leads to. The caller then gets the rows
     * read so far, or an empty list.
     */
    public List<MetaFornecedor> getMetas(boolean fecharNoFim) {
        
        Cursor c = null;
        List<MetaFornecedor> metas = new ArrayList<>();
        try {
            c = getCursor();
            if (c.moveToFirst()) {
                // Indexes are looked up once before the loop because every row of the cursor
                // shares the same columns.
                int idxfornecedor = c.getColumnIndex("fornecedor");
                int idxdataInicial = c.getColumnIndex("dataInicial");
                int idxdataFinal = c.getColumnIndex("dataFinal");
                int idxvalorMeta = c.getColumnIndex("valorMeta");
                int idxvalorAtingido = c.getColumnIndex("valorAtingido");
                int idxpercentualAtingido = c.getColumnIndex("percentualAtingido");
                int idxmetaCliente = c.getColumnIndex("metaCliente");
                int idxclientesAtendidos = c.getColumnIndex("clientesAtendidos");
                int idxpercentualAtingidoCliente = c.getColumnIndex("percentualAtingidoCliente");

                do {
                    MetaFornecedor meta = new MetaFornecedor();
                    meta.fornecedor = c.getString(idxfornecedor);
                    meta.dataInicial = c.getString(idxdataInicial);
                    meta.dataFinal = c.getString(idxdataFinal);
                    // Unlike RepositorioMeta, NULL columns are not checked here; each number is
                    // taken straight from getDouble.
                    meta.valorMeta = c.getDouble(idxvalorMeta);
                    meta.valorAtingido = c.getDouble(idxvalorAtingido);
                    meta.percentualAtingido = c.getDouble(idxpercentualAtingido);
                    meta.metaCliente = c.getDouble(idxmetaCliente);
                    meta.clientesAtendidos = c.getDouble(idxclientesAtendidos);
                    meta.percentualAtingidoCliente = c.getDouble(idxpercentualAtingidoCliente);
                    metas.add(meta);
                } while (c.moveToNext());
            }
           
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure alike; once fecharNoFim closes the database, this
            // instance's handle cannot serve further queries.
            if (c != null) {
                c.close();
            }
            if (fecharNoFim) {
            	fechar();
            }
        }

        return metas;
    }

    @Override
    public void fechar() {
        if (db != null) {
            db.close();
        }
    }
    

}
