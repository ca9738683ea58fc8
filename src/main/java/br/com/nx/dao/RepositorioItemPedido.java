/*
 * Persists the items of an order in the itemPedido table of the attached registros database. The
 * getItens overloads funnel into one reader that maps rows to ItemPedido objects, can complete
 * each one with product, client and sale-condition data, and can sort them. salvar and
 * setTransmitidos write items back, either in their own transaction on db or inside a transaction
 * the caller holds on another connection.
 */
package br.com.nx.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import br.com.nx.Configuracoes;
import br.com.nx.modelo.Cliente;
import br.com.nx.modelo.CondicaoDeVenda;
import br.com.nx.modelo.ItemPedido;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RepositorioItemPedido extends Repositorio {
    /**
     * Qualified with the schema name registros, so the connection used must have a database
     * attached under that name, or SQLite reports no such table.
     */
    public static final String NOME_TABELA = "registros.itemPedido";
    public final String CATEGORIA = "pedidoItens";
    public final String NOME_BANCO = "dados";
    private Configuracoes configuracoes;

    /**
     * Leaves configuracoes null; only the Context constructor loads the settings that getItens
     * reads when it is given a cliente.
     */
    public RepositorioItemPedido() {
    }

    public RepositorioItemPedido(Context ctx) {
        super(ctx);
        this.configuracoes = new Configuracoes(ctx);
        this.configuracoes.carregarConfiguracoes();
    }

    public boolean isOpen() {
        return db == null ? false : db.isOpen();
    }

    public List<ItemPedido> getItens(int codigoPedido, Cliente cliente, CondicaoDeVenda condicaoDeVenda) {
        return getItens(codigoPedido, db, cliente, condicaoDeVenda);
    }

    /**
     * Reads the stored rows only, with no product loading, no consumer-final flag and no sorting,
     * so items keep the order the query returns.
     */
    public List<ItemPedido> getItensParaEnvio(int codigoPedido) {
        return getItens(codigoPedido, db, false, null, null);
    }

    public List<ItemPedido> getItens(int codigoPedido, SQLiteDatabase dataBase, Cliente cliente, CondicaoDeVenda condicaoDeVenda) {
        return getItens(codigoPedido, dataBase, true, cliente, condicaoDeVenda);
    }

    /**
     * Every read ends here. The order code is bound as a string argument, items come back marked
     * ESTADO_SALVO, and an order with no rows gives an empty list.
     */
    public List<ItemPedido> getItens(int codigoPedido, SQLiteDatabase dataBase, Boolean carregarProduto, Cliente cliente, CondicaoDeVenda condicaoDeVenda) {
        SQLiteQueryBuilder query = new SQLiteQueryBuilder();
        query.setTables(NOME_TABELA);

        Cursor c = query(dataBase, query, ItemPedido.colunas, "codigoPedidoOffline = ?", new String[]{String.valueOf(codigoPedido)}, null, null, "codigoPedidoOffline ASC");
        List<ItemPedido> itens = new ArrayList<ItemPedido>();
        if (c.moveToFirst()) {
            int idxCodigoPedidoOffline = c.getColumnIndex("codigoPedidoOffline");
            int idxCodigoPedidoOnline = c.getColumnIndex("codigoPedidoOnline");
            int idxCodigoProduto = c.getColumnIndex("codigoProduto");
            int idxCodigoPromocao = c.getColumnIndex("codigoPromocao");

            int idxPrecoBase = c.getColumnIndex("precoBase");
            int idxPrecoOriginal = c.getColumnIndex("precoOriginal");
            int idxPrecoVenda = c.getColumnIndex("precoVenda");
            int idxQuantidade = c.getColumnIndex("quantidade");
            int idxContarEstoque = c.getColumnIndex("contarEstoque");
            int idxContarSaldo = c.getColumnIndex("contarSaldo");
            int idxQuantidadeParaPeco = c.getColumnIndex("quantidadeParaPeco");
            do {
                ItemPedido item = new ItemPedido();
                item.codigoPedidoOffline = c.getInt(idxCodigoPedidoOffline);
                item.codigoPedidoOnline = c.getInt(idxCodigoPedidoOnline);
                item.codigoPromocao = c.getInt(idxCodigoPromocao);
                item.codigoProduto = c.getInt(idxCodigoProduto);
                item.precoBase = c.getDouble(idxPrecoBase);
                item.precoOriginal = c.getDouble(idxPrecoOriginal);
                item.valorVenda = c.getDouble(idxPrecoVenda);
                // salvar stores quantidade as text through toString, so it is rebuilt as a
                // BigDecimal with no double rounding; the text 2.50 comes back as 2.50.
                item.quantidade = new BigDecimal(c.getString(idxQuantidade));
                // Marking rows as saved makes a later salvar update the row in place instead of
                // deleting and reinserting it.
                item.estado = ItemPedido.ESTADO_SALVO;
                item.contarEstoque = c.getInt(idxContarEstoque);
                item.contarSaldo = c.getInt(idxContarSaldo);
                item.quantidadeParaPeco = c.getDouble(idxQuantidadeParaPeco);

                // The flag is true only when the controlarConsumidorFinal setting is on and the
                // client is a final consumer; without a cliente it keeps the ItemPedido default.
                if (cliente != null){
                    item.setConsumidorFinal(configuracoes.getConfiguracao("controlarConsumidorFinal").getBoolean() && cliente.isConsumidorFinal());
                }

                if (carregarProduto) {
                    item.carregar(ctx, cliente, condicaoDeVenda);
                }
                itens.add(item);
            } while (c.moveToNext());
        }

        c.close();
        // Only loaded lists are sorted, by ItemPedido's natural ordering; unloaded lists keep
        // query order.
        if (carregarProduto) {
            Collections.sort(itens);
        }
        return itens;
    }

    /**
     * Writes back the online order code, product code and both counters of a stored item, and
     * leaves prices and quantity untouched. With db_externo null it runs its own transaction on
     * db; otherwise it writes on db_externo and leaves commit or rollback to the caller. It
     * returns true whenever no SQLException occurs, even if no row matched.
     */
    public boolean setTransmitidos(ItemPedido item, SQLiteDatabase db_externo) {
        boolean resultado = false;
        try {
            if (db_externo == null) db.beginTransaction();

            ContentValues valores = new ContentValues();
            valores.put("codigoPedidoOffline", item.codigoPedidoOffline);
            valores.put("codigoPedidoOnline", item.codigoPedidoOnline);
            valores.put("codigoProduto", item.getMercadoria().codigo);
            valores.put("contarSaldo", item.contarSaldo);
            valores.put("contarEstoque", item.contarEstoque);
            SQLiteDatabase destino = db_externo != null ? db_externo : db;
            // The WHERE uses item.codigoProduto while the codigoProduto column is set from
            // getMercadoria().codigo, so both must name the same product.
            destino.update(NOME_TABELA, valores, "codigoPedidoOffline = ? and codigoProduto=?",
                    new String[]{String.valueOf(item.codigoPedidoOffline), String.valueOf(item.codigoProduto)});

            if (db_externo == null) db.setTransactionSuccessful();
            resultado = true;
        } catch (SQLException e) {
            Log.e(CATEGORIA, "Erro ao salvar itens " + e.toString());
        } finally {
            // When setTransactionSuccessful was not reached, as after an exception, endTransaction
            // rolls the update back.
            if (db_externo == null) db.endTransaction();
            Log.d("X", "Transacao Finalizada");
        }
        return resultado;
    }

    /**
     * Writes one item according to its flags: remover deletes its row, ESTADO_NOVO or
     * ESTADO_NAO_SALVO replaces it, and any other state updates it. Transaction ownership follows
     * db_externo as in setTransmitidos. The item's estado is not changed here.
     */
    public boolean salvar(ItemPedido item, SQLiteDatabase db_externo) {
        boolean resultado = false;
        try {
        	if (db_externo == null) db.beginTransaction();

            ContentValues valores = new ContentValues();
            valores.put("codigoPedidoOffline", item.codigoPedidoOffline);
            valores.put("codigoPedidoOnline", item.codigoPedidoOnline);
            valores.put("codigoProduto", item.getMercadoria().codigo);
            // Items without a promotion store codigoPromocao 0, and getItens reads that back as 0.
            valores.put("codigoPromocao", item.getPromocao() != null ? item.getPromocao().getCodigo() : 0);
            valores.put("precoBase", item.getValorVendaSistema());
            valores.put("precoOriginal", item.getMercadoria().preco);
            valores.put("precoVenda", item.valorVenda);
            valores.put("quantidade", item.quantidade.toString());
            valores.put("contarSaldo", item.contarSaldo);
            valores.put("contarEstoque", item.contarEstoque);
            valores.put("quantidadeParaPeco", item.quantidadeParaPeco);

            if (!item.remover) {
		        // Deleting before inserting keeps one row per order and product. Saving a new item
		        // for order 7 and product 15 twice deletes the first row before inserting the
		        // second.
		        if (item.estado == ItemPedido.ESTADO_NOVO || item.estado == ItemPedido.ESTADO_NAO_SALVO) {
		            if (db_externo != null) {
                        db_externo.delete(NOME_TABELA, "codigoPedidoOffline = ? and codigoProduto=?",
                                new String[]{String.valueOf(item.codigoPedidoOffline), String.valueOf(item.codigoProduto)});
                        db_externo.insert(NOME_TABELA, null, valores);
                    }else{
                        db.delete(NOME_TABELA, "codigoPedidoOffline = ? and codigoProduto=?",
                                new String[]{String.valueOf(item.codigoPedidoOffline), String.valueOf(item.codigoProduto)});
                        db.insert(NOME_TABELA, null, valores);
                    }
		        } else {
                    if (db_externo != null) {
                        db_externo.update(NOME_TABELA, valores, "codigoPedidoOffline = ? and codigoProduto=?",
                                new String[]{String.valueOf(item.codigoPedidoOffline), String.valueOf(item.codigoProduto)});
                    } else {
                        db.update(NOME_TABELA, valores, "codigoPedidoOffline = ? and codigoProduto=?",
                                new String[]{String.valueOf(item.codigoPedidoOffline), String.valueOf(item.codigoProduto)});
                    }
                }
        	} else {
                if (db_externo != null) {
                    db_externo.delete(NOME_TABELA, "codigoPedidoOffline = ? and codigoProduto=?",
                            new String[]{String.valueOf(item.codigoPedidoOffline), String.valueOf(item.codigoProduto)});
                } else {
                    db.delete(NOME_TABELA, "codigoPedidoOffline = ? and codigoProduto=?",
                            new String[]{String.valueOf(item.codigoPedidoOffline), String.valueOf(item.codigoProduto)});
                }
        	}
        	if (db_externo == null) db.setTransactionSuccessful();
            resultado = true;
        } catch (SQLException e) {
            Log.e(CATEGORIA, "Erro ao salvar itens " + e.toString());
        } finally {
        	 if (db_externo == null) {
                 db.endTransaction();
                 Log.d("X", "Transacao Finalizada");
             }
        }
        return resultado;
    }


    /**
     * Returns every stored item across all orders, sorted by offline order code, or null after a
     * logged SQLException.
     */
    public Cursor getCursor() {
        Cursor cursor;
        try {
            cursor = db.query(NOME_TABELA, ItemPedido.colunas, null, null, null, null, "codigoPedidoOffline ASC", null);
        } catch (SQLException e) {
            Log.e(CATEGORIA, "Erro ao buscar itens " + e.toString());
            cursor = null;
        }
        return cursor;
    }

    public Cursor query(SQLiteQueryBuilder query, String[] colunas, String where, String[] argumentos, String agrupar, String filtro, String ordenar) {
        return query(db, query, colunas, where, argumentos, agrupar, filtro, ordenar);
    }

    /**
     * Lets getItens read from any connection; the builder's tables, here registros.itemPedido,
     * must be visible on it.
     */
    public Cursor query(SQLiteDatabase dataBase, SQLiteQueryBuilder query, String[] colunas, String where, String[] argumentos, String agrupar, String filtro, String ordenar) {
        return query.query(dataBase, colunas, where, argumentos, agrupar, filtro, ordenar);
    }


    public void fechar() {
        if (db != null) {
            db.close();
        }
    }

}
