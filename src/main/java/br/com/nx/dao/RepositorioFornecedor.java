/*
 * Reads supplier rows from the fornecedor table through the db connection inherited from
 * RepositorioDados. getCursor runs the query sorted by nome. getFornecedores walks that cursor to
 * build Fornecedor objects that carry only codigo and nome, and closes the cursor when done.
 */
package br.com.nx.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import br.com.nx.modelo.Fornecedor;

import java.util.ArrayList;
import java.util.List;

public class RepositorioFornecedor extends RepositorioDados {

    public final String CATEGORIA = "fornecedor";
    public final String NOME_TABELA = "fornecedor";
   
    public RepositorioFornecedor (Context ctx) {
        super(ctx);
    }

    /**
     * Selects every row with the Fornecedor.colunas columns, sorted by name; an SQLException is
     * logged and null is returned instead of a cursor.
     */
    public Cursor getCursor() {
        Cursor cursor;
        try {
            cursor = db.query(NOME_TABELA, Fornecedor.colunas, null, null, null, null, "nome ASC", null);
        } catch (SQLException e) {
            Log.e(CATEGORIA, "Erro ao buscar fornecedores " + e.toString());
            cursor = null;
        }
        return cursor;
    }


    public List<Fornecedor> getFornecedores() {
        Cursor c = getCursor();
        List<Fornecedor> fornecedores = new ArrayList<Fornecedor>();
        // An empty table skips the loop, so the caller gets an empty list.
        if (c.moveToFirst()) {
            int idxCodigo = c.getColumnIndex("codigo");
            int idxNome = c.getColumnIndex("nome");
            do {
                Fornecedor fornecedor = new Fornecedor();
                fornecedor.codigo=c.getInt(idxCodigo);
                fornecedor.nome=c.getString(idxNome);
                fornecedores.add(fornecedor);
            } while(c.moveToNext());
        }
        c.close();
        return fornecedores;
    }

}
