/*
 * Builds the lighter product listings for search results and recent arrivals, using raw SQL
 * against "dados" and mapping rows into MercadoriaLista or partly filled Mercadoria objects. Both
 * listing queries compute novoEstoque the same way, by subtracting counted order items from the
 * attached registros database. Both also apply the exibirMercadoriasSemEstoque setting to hide
 * items without stock. For a client, the search joins ICMS rates for the client's state and fiscal
 * class in the same query. cancelar() and fechar() raise a flag that stops the search's row loop,
 * and open() must run before any query.
 */
package br.com.nx.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import br.com.nx.Configuracoes;
import br.com.nx.Util;
import br.com.nx.mercadorias.OrdemUltimasEntradas;
import br.com.nx.modelo.AliquotaIcms;
import br.com.nx.modelo.Cliente;
import br.com.nx.modelo.Mercadoria;
import br.com.nx.modelo.MercadoriaLista;

import java.util.ArrayList;
import java.util.List;

public class RepositorioMercadoriaLista extends Repositorio {
	/**
	 * Checked before the first row and after each row in getListaMercadorias. Nothing in this
	 * class sets it back to false, so once it is raised, later searches on this instance return an
	 * empty list.
	 */
	public boolean cancelarOperacao;
	public final String CATEGORIA = "mercadoria";
	public final String NOME_TABELA = "mercadoria";
	public final String NOME_BANCO = "dados";
	private Configuracoes configuracoes;

	
	public RepositorioMercadoriaLista(Context ctx) {
		super(ctx);
		configuracoes = new Configuracoes(ctx);
		configuracoes.carregarConfiguracoes();
	}
	
	 
	public boolean isOpen() {
		return (db == null) ? false : db.isOpen();
	}

	public boolean open() {
		db = ctx.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);
		return false;
	}
	
	/**
	 * Logs and returns null when the query throws SQLException.
	 */
	public Cursor getCursor(){
		Cursor cursor = null;
		try {
			cursor =  db.query(NOME_TABELA, MercadoriaLista.colunas, null, null, null, null, "descricao ASC", null);
		} catch (SQLException e) {
			Log.e(NOME_TABELA, "Erro ao buscar mercadorias "+e.toString());
		}
		return cursor;
	}
	
	public List<MercadoriaLista> getUltimasEntradas(OrdemUltimasEntradas ordem) {
		
		// Keeps rows whose ultimaEntrada is at most quantidadeDiasEntrada days before now, using
		// the julianday difference. With a setting of 30, an entry 12 days ago is kept and one 45
		// days ago is dropped. WHERE 1=1 lets each later filter start with "and".
		String sql = "select "+Util.join(MercadoriaLista.colunas, ",")+",case when es.quantidade is null then mercadoria.estoque else (mercadoria.[estoque] - es.quantidade) end as novoEstoque from mercadoria "+
				"left join  (select codigoProduto,sum(quantidade)as quantidade from registros.itemPedido where [itemPedido].[contarEstoque]=1 group by codigoProduto ) es "+
				"ON es.codigoProduto = mercadoria.[codigo] WHERE 1=1 "+
				"and (julianday('now')-julianday(ultimaEntrada))<="+ configuracoes.getConfiguracao("quantidadeDiasEntrada").getInt();
			
		// When products without stock are hidden, a row stays only if its computed stock is
		// positive or negative sales are allowed ('S').
		if(!configuracoes.getConfiguracao("exibirMercadoriasSemEstoque").getBoolean())
			sql += " and (novoEstoque>0 or vendaNegativa='S') ";
		
		// The enum constant's string form is used as the sort column. The last-entry order sorts
		// newest first, and every other order sorts ascending.
		if(ordem.equals(OrdemUltimasEntradas.ultimaEntrada))
			sql += " order by "+ordem+" desc";
		else
			sql += " order by "+ordem+" asc";
		Log.d("Ultrimas Entradas", sql);
		Cursor c = db.rawQuery(sql, null);
		
		List<MercadoriaLista> mercadorias = new ArrayList<MercadoriaLista>();
		// Column indexes are looked up only when at least one row exists.
		if(c.moveToFirst()){
			int idxCodigo = 			c.getColumnIndex("codigo");
			int idxDescricao = 			c.getColumnIndex("descricao");
			int idxPreco = 				c.getColumnIndex("precoDeVenda");
			int idxAcrescimoConsumidorFinal = c.getColumnIndex("desc_var_prc");
			int idxPromocoes = 			c.getColumnIndex("promocoes");
			int idxNovoEstoque = 		c.getColumnIndex("novoEstoque");
			int idxUltimaEntrada = 		c.getColumnIndex("ultimaEntrada");
			int idxReferencia = 		c.getColumnIndex("referencia");
			
			do{
				MercadoriaLista mercadoria = new MercadoriaLista();
				mercadoria.referencia = c.getString(idxReferencia);
				mercadoria.ultimaEntrada = c.getString(idxUltimaEntrada);
				mercadoria.promocoes = c.getString(idxPromocoes);
				mercadoria.codigo = c.getInt(idxCodigo);
				mercadoria.descricao = c.getString(idxDescricao);
				// estoque receives the computed novoEstoque, not the raw column.
				mercadoria.estoque = c.getDouble(idxNovoEstoque);
				mercadoria.preco = c.getDouble(idxPreco);
				mercadoria.acrescimoConsumidorFinal = c.getDouble(idxAcrescimoConsumidorFinal);
				mercadorias.add(mercadoria);
			}while(c.moveToNext());
		}
		c.close();
		return mercadorias;
	}
	
	public List<Mercadoria> getListaMercadorias(String criterio, int codigoFornecedor) {
		return getListaMercadorias(criterio, codigoFornecedor, null);
	}
	
	public List<Mercadoria> getListaMercadorias(String criterio, int codigoFornecedor, Cliente cliente) {
		RepositorioAliquotaIcms repositorioAliquotaIcms = null;
		if(cliente!=null&&cliente.isConsumidorFinal()&&configuracoes.getConfiguracao("controlarConsumidorFinal").getBoolean())
			repositorioAliquotaIcms = new RepositorioAliquotaIcms(ctx);
		
		String sql;
		
		// With a client, the rates for the client's state and fiscal classification are
		// left-joined on the ICMS group. Each row then carries rate columns that are null when no
		// rate matches, and the client values are quoted with sqlEscapeString.
		if (cliente != null){
			sql = "select ali.ufDestino, ali.classificacaoFiscal, ali.aliquotaIcmsRetencao, ali.reducaoAliquotaIcmsRetencao, ali.grupoIcms, ali.margemValorAgregado, ali.aliquotaIcmsNormal, ali.reducaoAliquotaIcmsNormal, ali.acrescPreco,"+Util.join(MercadoriaLista.colunas, ",")+",case when es.quantidade is null then mercadoria.estoque else (mercadoria.[estoque] - es.quantidade) end as novoEstoque from mercadoria left join " +
			" (select codigoProduto,sum(quantidade)as quantidade from registros.itemPedido where [itemPedido].[contarEstoque]=1 group by codigoProduto ) es ON es.codigoProduto = mercadoria.[codigo] left join (select * from aliquotaICMS ali\n "+
			" where         \n "+
			" ali.ufdestino = "+DatabaseUtils.sqlEscapeString(String.valueOf(cliente.estado))+" and\n " +
			" ali.classificacaoFiscal = "+DatabaseUtils.sqlEscapeString(String.valueOf(cliente.classificacaoFiscal))+
			"\n    ) ali on ali.grupoICMS = mercadoria.grupoIcms WHERE 1=1 " ;
		}else{
			sql = "select "+Util.join(MercadoriaLista.colunas, ",")+",case when es.quantidade is null then mercadoria.estoque else (mercadoria.[estoque] - es.quantidade) end as novoEstoque from mercadoria "+
					"left join  (select codigoProduto,sum(quantidade)as quantidade from registros.itemPedido where [itemPedido].[contarEstoque]=1 group by codigoProduto ) es "+
					"ON es.codigoProduto = mercadoria.[codigo] WHERE 1=1 ";
		}
			
		// Same stock filter as in getUltimasEntradas: keeps positive computed stock or rows
		// allowing negative sales.
		if(!configuracoes.getConfiguracao("exibirMercadoriasSemEstoque").getBoolean())
			sql += " and (novoEstoque>0 or vendaNegativa='S')";
				
		// A supplier code of 0 means no supplier filter.
		if(codigoFornecedor!=0)
			sql += " AND fornecedor==" + codigoFornecedor+ " ";
		
		Cursor c;
		// An empty criterion lists every remaining row in description order.
		if (criterio.equals("")) {
			sql += " order by descricao";
			c = db.rawQuery(sql, null);
		} else {
			// The criterion becomes a quoted prefix pattern matched against description or code.
			// When ativarUsoReferencia is on, a reference match is added inside the same outer
			// parentheses, so it is ORed with those tests and ANDed with the stock and supplier
			// filters. For example, "12" matches codes starting with 12.
			sql += " AND ((UPPER(descricao) like(UPPER(" + DatabaseUtils.sqlEscapeString(criterio + "%") + ")) or codigo like(" + DatabaseUtils.sqlEscapeString(criterio + "%") + "))";
			if(configuracoes.getConfiguracao("ativarUsoReferencia").getBoolean())
				sql+=" or (UPPER(referencia) like(UPPER(" + DatabaseUtils.sqlEscapeString(criterio + "%") + "))) ";
			sql += ")";
			sql += " order by descricao";
			Log.d("SQL", sql);
			c = db.rawQuery(sql, null);
		}
		
		List<Mercadoria> mercadorias = new ArrayList<Mercadoria>();
		// Conversion starts only when rows exist and no cancellation has been raised.
		if(c.moveToFirst()&&!cancelarOperacao){
			int idxCodigo = 			c.getColumnIndex("codigo");
			int idxDescricao = 			c.getColumnIndex("descricao");
			int idxPreco = 				c.getColumnIndex("precoDeVenda");
			int idxAcrescimoConsumidorFinal = c.getColumnIndex("desc_var_prc");
			int idxPromocoes = 			c.getColumnIndex("promocoes");
			int idxNovoEstoque = 		c.getColumnIndex("novoEstoque");
			int idxReferencia = 		c.getColumnIndex("referencia");
			int idxGrupoIcms = 			c.getColumnIndex("grupoIcms");
			int idxFornecedor = 		c.getColumnIndex("fornecedor");
			int idxGrupo = 				c.getColumnIndex("grupo");
			
			// These columns exist only in the client variant of the query. Without a client their
			// indexes are -1, but they are read only when the client test below passes.
			int idxUfDestino = c.getColumnIndex("ufDestino");
			int idxClassificaoFiscal = c.getColumnIndex("classificacaoFiscal");
			int idxAliquotaIcmsRetencao = c.getColumnIndex("aliquotaIcmsRetencao");
			int idxReducaoAliquotaIcmsRetencao = c.getColumnIndex("reducaoAliquotaIcmsRetencao");
			int idxMargemValorAgregado = c.getColumnIndex("margemValorAgregado");
			int idxAliquotaIcmsNormal = c.getColumnIndex("aliquotaIcmsNormal");
			int idxReducaoAliquotaIcmsNormal = c.getColumnIndex("reducaoAliquotaIcmsNormal");		
			int idxAcrescPeco = c.getColumnIndex("acrescPreco");
			
			// The setting is read once here instead of for every row.
			boolean controlarConsumidor = configuracoes.getConfiguracao("controlarConsumidorFinal").getBoolean();
			
			
			do{
				Mercadoria mercadoria = new Mercadoria();
				mercadoria.referencia = c.getString(idxReferencia);
				mercadoria.promocoes = c.getString(idxPromocoes);
				mercadoria.codigo = c.getInt(idxCodigo);
				mercadoria.descricao = c.getString(idxDescricao);
				mercadoria.estoque = c.getDouble(idxNovoEstoque);
				mercadoria.preco = c.getDouble(idxPreco);
				mercadoria.acrescimoConsumidorFinal = c.getDouble(idxAcrescimoConsumidorFinal);
				mercadoria.fornecedor = c.getInt(idxFornecedor);
				mercadoria.grupo = c.getString(idxGrupo);

				// The rate is built from the current row's joined columns. When no rate matched,
				// those columns are null and the numeric fields read as 0.
				if(cliente!=null&&cliente.isConsumidorFinal()&&controlarConsumidor){
					
					AliquotaIcms aliquota = new AliquotaIcms();
					aliquota.ufDestino = c.getString(idxUfDestino);
					aliquota.grupoIcms = c.getString(idxGrupoIcms);
					aliquota.classificaoFisical = c.getString(idxClassificaoFiscal);
					aliquota.aliquotaIcmsRetencao = c.getDouble(idxAliquotaIcmsRetencao);
					aliquota.aliquotaIcmsNormal = c.getDouble(idxAliquotaIcmsNormal);;
					aliquota.margemValorAgregado = c.getDouble(idxMargemValorAgregado);;
					aliquota.reducaoAliquotaIcmsNormal = c.getDouble(idxReducaoAliquotaIcmsNormal);;
					aliquota.reducaoAliquotaIcmsRetencao = c.getDouble(idxReducaoAliquotaIcmsRetencao);
					aliquota.acrescPreco = c.getDouble(idxAcrescPeco);
					mercadoria.aliquotaIcms = aliquota;
				}
				mercadorias.add(mercadoria);
				
			}while(c.moveToNext()&&!cancelarOperacao);
			
		}
		c.close();
		if(repositorioAliquotaIcms!=null)repositorioAliquotaIcms.fechar();
		return mercadorias;
	}
	public Cursor query(SQLiteQueryBuilder qb, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder){
		return qb.query(db, projection, selection,
				selectionArgs, groupBy, having, sortOrder);
	}

	public void cancelar(){
		// Only raises the flag. The running query is not interrupted; the loop sees the flag at
		// its next check.
		cancelarOperacao = true;
	}
	
	public void fechar() {
		// Raises the cancel flag before closing, so a conversion loop stops at its next check.
		cancelarOperacao = true;
		if (db != null) {
			db.close();
		}
	}
}
