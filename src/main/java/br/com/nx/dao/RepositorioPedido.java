/*
 * Persists sales orders and their items through the handle db inherited from Repositorio. salvar
 * is the main write path. It assigns a hash when one is missing. A cancelled order has its row
 * deleted and its items saved marked for removal; any other order row is inserted or updated and
 * each of its items saved. In both cases items are written through RepositorioItemPedido with this
 * same db, so order and items commit or roll back together. setPedidoEnviado and
 * marcarContagemSaldoEstoque update flags on stored rows, and getPedido and getListaPedidos map
 * rows back to Pedido objects.
 */
package br.com.nx.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import br.com.nx.Util;
import br.com.nx.modelo.ItemPedido;
import br.com.nx.modelo.Pedido;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RepositorioPedido extends Repositorio {


	public final String CATEGORIA			= "pedido";
	/**
	 * The name is schema-qualified, so it resolves against the database attached as registros on
	 * db, while getListaPedidos queries the unqualified name pedido.
	 */
	public final String NOME_TABELA			= "registros." + CATEGORIA;

	private static final String Date = null;
	
	
	public RepositorioPedido(Context ctx) {
		super(ctx);
	}

	public boolean isOpen() {
		return db == null ? false : db.isOpen();
	}
	
	/**
	 * A plain save: items go through salvar rather than setTransmitidos.
	 */
	public boolean salvar(Pedido pedido){		
		return salvar(pedido, false);		
	}	

	/**
	 * Writes the order's status and codigoOnline and, for every item with the same
	 * codigoPedidoOffline, contarSaldo 0, contarEstoque 1 and the online code, all in one
	 * transaction. Any exception is swallowed, rolled back by endTransaction and reported as
	 * false; matching zero rows still returns true.
	 */
	public boolean setPedidoEnviado(Pedido pedido) {
		
		boolean sucesso = true;
		
		try {
			this.db.beginTransaction();
			ContentValues valores = new ContentValues();
			valores.put("status", pedido.status);
			valores.put("codigoOnline", pedido.codigoOnline);
			db.update(NOME_TABELA, valores, "codigoOffline=?", new String[] { Integer.toString(pedido.codigoOffline) });
			
			ContentValues valores2 = new ContentValues();
			valores2.put("contarSaldo", 0);
			valores2.put("contarEstoque", 1);
			valores2.put("codigoPedidoOnline", pedido.codigoOnline);
			db.update("registros.itemPedido", valores2, "codigoPedidoOffline=?", new String[] { Integer.toString(pedido.codigoOffline) });
			
			this.db.setTransactionSuccessful();

		} catch (Exception ex) {
			sucesso = false;			
		}
		finally
		{
			this.db.endTransaction();
		}
		return sucesso;
	}

	/**
	 * Returns true once the transaction is marked successful, and the commit happens in the
	 * finally block. Any exception, including the SQLException thrown for a failed item, returns
	 * false; since setTransactionSuccessful was not reached, endTransaction rolls back the order
	 * row and the items written so far. setarTransmitido only matters for a non-cancelled order,
	 * where it makes items go through setTransmitidos instead of salvar.
	 */
	public boolean salvar(Pedido pedido,Boolean setarTransmitido){
		try {
			
						
			boolean sucesso = true;
			
			// The hash is generated before either branch and written to the object, so the caller
			// sees it even when the save fails.
			if(pedido.hashPedido == null || pedido.hashPedido.equals(""))
				pedido.hashPedido = UUID.randomUUID().toString();
			
			// A cancelled order is deleted instead of updated. If the object carries no items,
			// they are loaded from storage first so that the loop below has each stored item to
			// mark for removal.
			if(pedido.status == Pedido.ESTADO_CANCELADO){	
				if(pedido.getListaItens() == null || pedido.getListaItens().size() == 0){
					RepositorioItemPedido repItens = new RepositorioItemPedido(ctx);
					pedido.setListaItens(repItens.getItens(pedido.codigoOffline, null, null));
					repItens.fechar();
				}
				
				this.db.beginTransaction();
				this.db.delete(NOME_TABELA, "codigoOffline=?",new String[] { String.valueOf(pedido.codigoOffline) });
				
				// Built without a context and only used with the db passed to salvar, so its
				// writes share this transaction.
				RepositorioItemPedido repItensPedido = new RepositorioItemPedido();
				
				// salva os itens marcados para remocao
				
				boolean resultado;
				for (ItemPedido item : pedido.getListaItens()) {
					item.setPedido(pedido);
					item.remover = true;
					resultado = repItensPedido.salvar(item, this.db);
					// A failed item throws, so the deletion of the order row above is rolled back
					// as well.
					if(!resultado)
						throw new SQLException("ERRO ao salvar o item: " + item.codigoPedidoOnline + "," + item.codigoProduto );
				}	
				this.db.setTransactionSuccessful();
				
				return true;
			}
			else{			
				
				this.db.beginTransaction();
				
				// Both dataPedido and dataTransmissao are set to today on every save, including
				// updates of an existing order.
				ContentValues valores = new ContentValues();
				valores.put("dataPedido", Util.getDataDeHojeParaBanco());
				valores.put("codigoCliente",pedido.codigoCliente);
				valores.put("codigoCobranca",pedido.codigoCobranca);
				valores.put("codigoPlanoPagamento", pedido.codigoCondicaoDeVenda);
				valores.put("tipoVenda", pedido.tipoVenda);
				valores.put("observacao",pedido.observacao);
				valores.put("tipoPagamento",pedido.tipoPagamento);
				valores.put("totalPedido",pedido.getTotalPedido());
				valores.put("codigoOnline", pedido.codigoOnline);
				valores.put("dataTransmissao", Util.getDataDeHojeParaBanco());
				valores.put("naturezaPedido", pedido.naturezaPedido);
				valores.put("hashPedido", pedido.hashPedido);
				
				// codigoOffline 0 marks a new order. An existing order keeps the status carried by
				// the object, while a new one always starts as ESTADO_SALVO.
				if (pedido.codigoOffline != 0) {
					valores.put("status", pedido.status);
					db.update(NOME_TABELA, valores, "codigoOffline=?", new String[] { String.valueOf(pedido.codigoOffline) });
				}					
				else// pedido novo: insiro o registro com status 1
				{
					valores.put("status", Pedido.ESTADO_SALVO);
					db.insert(NOME_TABELA, null, valores);
					
					// Read on the same connection right after the insert, so it yields the rowid
					// of the row just written; that value becomes the order's codigoOffline and is
					// then copied to every item below.
					Cursor c = db.rawQuery("select last_insert_rowid() as id", null);
					if(c.moveToFirst()){					
						int index = c.getColumnIndex("id");
												
						pedido.codigoOffline = c.getInt(index);					
					}
					c.close();
				}			
				
				// agora salvar os itens do pedido
				RepositorioItemPedido repItensPedido = new RepositorioItemPedido();
				for (ItemPedido item : pedido.getListaItens()) {
					item.codigoPedidoOffline = pedido.codigoOffline;
					if(setarTransmitido)
						sucesso = repItensPedido.setTransmitidos(item, this.db);
					else
						sucesso = repItensPedido.salvar(item, this.db);
					
					if(!sucesso)
						throw new SQLException("ERRO ao salvar o item: " + item.codigoPedidoOnline + "," + item.codigoProduto );
				}
				
				this.db.setTransactionSuccessful();
				// Called only after the transaction is marked successful.
				pedido.pedidoSalvo();
				return true;
			}			
			
				
		}
		catch(SQLException ex){
			return false;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		finally
		{
			this.db.endTransaction();
		}

	}

	/**
	 * Returns all orders by ascending codigoOffline, or null if the query throws SQLException; the
	 * caller closes the cursor.
	 */
	public Cursor getCursor() {
		Cursor cursor = null;

		try {
			cursor = db.query(NOME_TABELA, Pedido.colunas, null, null, null, null, "codigoOffline ASC", null);
		} catch (SQLException e) {
			Log.e(CATEGORIA, "Erro ao buscar " + CATEGORIA + " " + e.toString());
		}

		return cursor;
	}
	
	public Pedido getPedido(int codigoPedido){
		
		// The int is concatenated into the selection; only the first row is mapped, and null is
		// returned when none exists.
		Cursor c = db.query(true, NOME_TABELA, Pedido.colunas, "codigoOffline=" + codigoPedido, null, null, null, null, null);
		Pedido pedido;
		if (c.getCount() > 0){
			
			c.moveToFirst();
			pedido = new Pedido();
	 
			int idxCodigoOnline 			= c.getColumnIndex("codigoOnline");
			int idxCodigoOffline 			= c.getColumnIndex("codigoOffline");
			int idxDataPedido 				= c.getColumnIndex("dataPedido");
			int idxCodigoCliente 			= c.getColumnIndex("codigoCliente");
			int idxCodigoCobranca 			= c.getColumnIndex("codigoCobranca");
			int idxCodigoCondicaoDeVenda 	= c.getColumnIndex("codigoPlanoPagamento");
			int idxObservacao 				= c.getColumnIndex("observacao");
			int idxTipoDeVenda				= c.getColumnIndex("tipoVenda");
			int idxTipoPagamento 			= c.getColumnIndex("tipoPagamento");
			int idxStatus 					= c.getColumnIndex("status");
			int idxDataTransmissao 			= c.getColumnIndex("dataTransmissao"); 
			int idxTotalPedido 				= c.getColumnIndex("totalPedido"); 
			int idxNaturezaPedido			= c.getColumnIndex("naturezaPedido"); 
			int idxHashPedido				= c.getColumnIndex("hashPedido"); 
			
					
			
			pedido.naturezaPedido = c.getInt(idxNaturezaPedido);						
			pedido.totalPedido = c.getDouble(idxTotalPedido);

			pedido.codigoOnline= c.getInt(idxCodigoOnline);
			pedido.codigoOffline = c.getInt(idxCodigoOffline);
			pedido.dataPedido = c.getString(idxDataPedido);		
			pedido.codigoCliente= c.getInt(idxCodigoCliente);
			pedido.codigoCobranca = c.getString(idxCodigoCobranca);
			pedido.codigoCondicaoDeVenda = c.getInt(idxCodigoCondicaoDeVenda);
			pedido.observacao= c.getString(idxObservacao);
			pedido.tipoVenda = c.getInt(idxTipoDeVenda);
			pedido.tipoPagamento= c.getString(idxTipoPagamento);
			pedido.observacao= c.getString(idxObservacao);			
			pedido.status= c.getInt(idxStatus);
			pedido.dataTransmissao = c.getString(idxDataTransmissao);
			pedido.hashPedido = c.getString(idxHashPedido);
			
		}
		else{
			pedido = null;
		}
		c.close();
		return pedido;
	}
	
	public void marcarContagemSaldoEstoque() {
		// Clears both counting flags on every item whose order has a status other than 1 and 3;
		// items of orders with status 1 or 3 keep their flags.
		String sql = "update registros.itemPedido set contarEstoque=0, contarSaldo=0 where codigoPedidoOffline in(select codigoOffline from registros.pedido where status<>1 and status<>3)";
		this.db.execSQL(sql);
	}
	
	public List<Pedido> getListaPedidos(int codigoCliente, String status){
		return getListaPedidos(codigoCliente, status, this.db);
	}
	
	/**
	 * Runs on the given database, so callers can read through a handle other than db.
	 */
	public List<Pedido> getListaPedidos(int codigoCliente, String status, SQLiteDatabase dataBase){
		SQLiteQueryBuilder query = new SQLiteQueryBuilder();
		query.setTables(NOME_TABELA);

		// status is placed verbatim inside IN (...) and must be one or more comma-separated
		// values. For example, status "1,2" and codigoCliente 5 give "... where pedido.status in
		// (1,2) and pedido.codigoCliente=5 order by pedido.dataPedido desc". codigoCliente 0 drops
		// the client filter. The left join keeps orders with no matching client, whose nomeCliente
		// is then null.
		String sql = "select "+CATEGORIA+".*,cliente.nome from "+CATEGORIA+" "
				+ "left join cliente on cliente.codigo = "+CATEGORIA+".codigoCliente "
				+ "where "+CATEGORIA+".status in ("+status+")";

		if(codigoCliente != 0)
			sql += " and "+CATEGORIA+".codigoCliente="+codigoCliente;

		sql += " order by "+CATEGORIA+".dataPedido desc";
		
		Cursor c = dataBase.rawQuery(sql, null);		
		// Returns an empty list, not null, when nothing matches.
		List<Pedido> pedidos = new ArrayList<Pedido>();
			
		if(c.moveToFirst()){
			int idxCodigoOnline 			= c.getColumnIndex("codigoOnline");
			int idxCodigoOffline 			= c.getColumnIndex("codigoOffline");
			int idxDataPedido 				= c.getColumnIndex("dataPedido");
			int idxCodigoCliente 			= c.getColumnIndex("codigoCliente");
			int idxCodigoCobranca 			= c.getColumnIndex("codigoCobranca");
			int idxCodigoCondicaoDeVenda 	= c.getColumnIndex("codigoPlanoPagamento");
			int idxObservacao 				= c.getColumnIndex("observacao");
			int idxTipoDeVenda				= c.getColumnIndex("tipoVenda");
			int idxTipoPagamento 			= c.getColumnIndex("tipoPagamento");
			int idxStatus 					= c.getColumnIndex("status");
			int idxDataTransmissao 			= c.getColumnIndex("dataTransmissao"); 
			int idxTotalPedido 				= c.getColumnIndex("totalPedido");
			int idxNomeCliente				= c.getColumnIndex("nome");
			int idxNaturezaPedido			= c.getColumnIndex("naturezaPedido");
			int idxHashPedido				= c.getColumnIndex("hashPedido");
			
			do{
				Pedido pedido = new Pedido();
					
				pedido.naturezaPedido = c.getInt(idxNaturezaPedido);	
				pedido.observacao= c.getString(idxObservacao);
				pedido.codigoOnline= c.getInt(idxCodigoOnline);
			
				pedido.codigoOffline = c.getInt(idxCodigoOffline);
				pedido.dataPedido = c.getString(idxDataPedido);		
				pedido.codigoCliente= c.getInt(idxCodigoCliente);
				pedido.codigoCobranca = c.getString(idxCodigoCobranca);
				pedido.codigoCondicaoDeVenda = c.getInt(idxCodigoCondicaoDeVenda);
				pedido.observacao= c.getString(idxObservacao);
				pedido.tipoVenda = c.getInt(idxTipoDeVenda);
				pedido.tipoPagamento= c.getString(idxTipoPagamento);
				pedido.status= c.getInt(idxStatus);
				pedido.dataTransmissao = c.getString(idxDataTransmissao);
				pedido.totalPedido = c.getDouble(idxTotalPedido);
				pedido.nomeCliente = c.getString(idxNomeCliente);
				pedido.hashPedido = c.getString(idxHashPedido);
				
				pedidos.add(pedido);
				
			}while(c.moveToNext());
			
			
		}
	    c.close();
		
		return pedidos;		
	}

	/**
	 * Runs the builder query on the given database; the caller closes the cursor.
	 */
	public Cursor query(SQLiteDatabase dataBase, SQLiteQueryBuilder queryBuilder, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {

				
		return queryBuilder.query(dataBase, projection, selection, selectionArgs, groupBy, having, orderBy);
	}


	public void fechar() {
		if (db != null) {
			db.close();
		}
	}



}
