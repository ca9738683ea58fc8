/*
 * Reads product rows from the private SQLite database "dados" and turns them into Mercadoria
 * objects, attaching an ICMS rate for final-consumer clients when the controlarConsumidorFinal
 * setting is on. The lookups buscarMercadoria and getListaMercadorias build a cursor and pass it
 * to processaRetorno, which converts each row. processaRetorno closes any RepositorioAliquotaIcms
 * it opened, but leaves the cursor open. open() must run before any query so that db is set, and
 * fechar() closes it.
 */
package br.com.nx.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import br.com.nx.Configuracoes;
import br.com.nx.modelo.AliquotaIcms;
import br.com.nx.modelo.Cliente;
import br.com.nx.modelo.CondicaoDeVenda;
import br.com.nx.modelo.Mercadoria;
import br.com.nx.modelo.MercadoriaLista;

import java.util.ArrayList;
import java.util.List;

public class RepositorioMercadoria extends Repositorio{
	
	public final String CATEGORIA = "mercadoria";
	public final String NOME_TABELA = "mercadoria";
	public final String NOME_BANCO = "dados";
	/**
	 * Loaded once in the constructor. Its controlarConsumidorFinal flag is read again during each
	 * conversion and lookup.
	 */
	Configuracoes configuracoes;
			
	public RepositorioMercadoria(Context _ctx) {
		super(_ctx);
		configuracoes = new Configuracoes(ctx);
		configuracoes.carregarConfiguracoes();
	}
	
	public boolean isOpen() {
		// Returns false until open() has assigned db, so callers can check this before querying.
		return (db==null)?false:db.isOpen();
	}

	public boolean open() {
		// Opens the database in private mode and creates it if it is absent. The method returns
		// false whatever happens, so use isOpen() to learn the state.
		db = ctx.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);
		return false;
	}

	
	/**
	 * Converts with no client, so no ICMS rate is attached to any item.
	 */
	public List<Mercadoria> processaRetorno(Cursor cursor) {
		return processaRetorno(cursor, null);
	}
	
	/**
	 * @param cliente if the cliente is consumidor final and controlarConsumidorFinal is enabled, the aliquota icms of each mercadoria is looked up
	 */
	public List<Mercadoria> processaRetorno(Cursor cursor, Cliente cliente) {
		List<Mercadoria> mercadorias = new ArrayList<Mercadoria>();
		RepositorioAliquotaIcms repositorioAliquotaIcms = null;
		// The ICMS repository is created only when all three conditions hold. The loop repeats the
		// same test, so getAliquota is reached only when the repository exists.
		if(cliente!=null&&cliente.isConsumidorFinal()&&configuracoes.getConfiguracao("controlarConsumidorFinal").getBoolean())
			repositorioAliquotaIcms = new RepositorioAliquotaIcms(ctx);
			
		// Indexes are resolved once before the loop. getColumnIndex returns -1 for a name the
		// cursor's projection lacks, which includes the derived novoEstoque and the joined
		// comissao.
		int idxCodigo = 			cursor.getColumnIndex("codigo");
		int idxDescricao = 			cursor.getColumnIndex("descricao");
		int idxPeso = 				cursor.getColumnIndex("peso");
		int idxFornecedor = 		cursor.getColumnIndex("fornecedor");
		int idxGrupo = 				cursor.getColumnIndex("grupo");
		int idxUnidadeFisica = 		cursor.getColumnIndex("unidadeFisica");
		int idxFracao =				cursor.getColumnIndex("fracao");
		// Stock is read from the computed novoEstoque column, not the raw estoque column, so
		// counted order items are already subtracted.
		int idxEstoque = 			cursor.getColumnIndex("novoEstoque");
		int idxCaixaFechada = 		cursor.getColumnIndex("caixaFechada");
		int idxMultiploDeVeda = 	cursor.getColumnIndex("multiploDeVenda"); 
		int idxPreco = 				cursor.getColumnIndex("precoDeVenda");
		int idxUltimaEntrada = 		cursor.getColumnIndex("ultimaEntrada");
		int idxDescontoMaximo = 	cursor.getColumnIndex("descontoMaximo");
		int idxAcrescimoMaximo = 	cursor.getColumnIndex("acrescimoMaximo");
		int idxAcrescimoConsumidorFinal = cursor.getColumnIndex("desc_var_prc");
		int idxPromocoes = 			cursor.getColumnIndex("promocoes");
		int idxReferencia = 		cursor.getColumnIndex("referencia");
		int idxVendaNegativa = 		cursor.getColumnIndex("vendaNegativa");
		int idxGrupoIcms = 			cursor.getColumnIndex("grupoIcms");
		int idxFamilia =			cursor.getColumnIndex("familia");
		int idxGrupoComissao = 		cursor.getColumnIndex("grupoComissao");
		int idxComissao = 			cursor.getColumnIndex("comissao");		
		int idxCodigoDeBarrasUnidades = 	cursor.getColumnIndex("codigoDeBarrasUnidade");
		int idxCodigoDeBarrasEmbalagem = cursor.getColumnIndex("codigoDeBarrasEmbalagem");
		
				
		// An empty cursor skips the loop and yields an empty list.
		if(cursor.moveToFirst()){
			do{
				Mercadoria mercadoria = new Mercadoria();
				mercadoria.vendaNegativa = cursor.getString(idxVendaNegativa);
				mercadoria.promocoes = cursor.getString(idxPromocoes);
				mercadoria.codigo = cursor.getInt(idxCodigo);
				mercadoria.descricao = cursor.getString(idxDescricao);
				mercadoria.peso = cursor.getString(idxPeso);
				mercadoria.fornecedor = cursor.getInt(idxFornecedor);
				mercadoria.grupo = cursor.getString(idxGrupo);
				mercadoria.unidadeFisica = cursor.getString(idxUnidadeFisica);
				mercadoria.fracao = cursor.getDouble(idxFracao);
				mercadoria.estoque = cursor.getDouble(idxEstoque);
				mercadoria.caixaFechada = cursor.getInt(idxCaixaFechada);
				mercadoria.multiploDeVenda = cursor.getFloat(idxMultiploDeVeda);
				mercadoria.preco = cursor.getDouble(idxPreco);
				mercadoria.ulimaEntrada = cursor.getString(idxUltimaEntrada);
				mercadoria.descontoMaximo = cursor.getDouble(idxDescontoMaximo);
				mercadoria.acrescimoMaximo = cursor.getDouble(idxAcrescimoMaximo);
				mercadoria.acrescimoConsumidorFinal = cursor.getDouble(idxAcrescimoConsumidorFinal);
				mercadoria.grupoIcms = cursor.getString(idxGrupoIcms);
				mercadoria.familia = cursor.getInt(idxFamilia);
				mercadoria.grupoComissao = cursor.getInt(idxGrupoComissao);
				mercadoria.setComissao(cursor.getDouble(idxComissao));
				mercadoria.codigoDeBarrasEmbalagem = cursor.getString(idxCodigoDeBarrasEmbalagem);
				mercadoria.codigoDeBarrasUnidade = cursor.getString(idxCodigoDeBarrasUnidades);
					if(cliente!=null&&cliente.isConsumidorFinal()&&configuracoes.getConfiguracao("controlarConsumidorFinal").getBoolean()){
						// The last argument is false here, while buscarMercadoria passes true for
						// the same kind of lookup.
						AliquotaIcms aliquotaIcms = repositorioAliquotaIcms.getAliquota(cliente.classificacaoFiscal, cliente.estado, mercadoria.grupoIcms, false);
						mercadoria.aliquotaIcms=aliquotaIcms;
					}
				mercadorias.add(mercadoria);
			}while(cursor.moveToNext());
		}
		// Only the ICMS repository is closed here. Closing the cursor is left to the caller.
		if(repositorioAliquotaIcms!=null)repositorioAliquotaIcms.fechar();
		return mercadorias;
	}
	
	
	public Mercadoria buscarMercadoria(int codigoProduto){
		return buscarMercadoria(codigoProduto,null,null);
	}
	
	public Mercadoria buscarMercadoria(int codigoProduto, Cliente cliente, CondicaoDeVenda condicaoDeVenda){
		Mercadoria mercadoria = null;
		
		// Zero stands in for a missing sale condition or client, so the commission join then
		// matches group rows keyed with 0.
		int codigoGrupoComissaoCondicaoDeVenda = (condicaoDeVenda!=null)?condicaoDeVenda.grupoComissao:0;
		int codigoGrupoComissaoCliente = (cliente!=null)?cliente.grupoComissao:0;
			
		// novoEstoque is stock minus the summed quantity of itemPedido rows in the attached
		// registros database that have contarEstoque=1. For example, estoque 10 with counted items
		// of 2 and 1 gives 7, and a product with no such items keeps 10 because the left join
		// yields null. gc.comissao is null when no commission group matches.
		String sql = "select mercadoria.*,gc.comissao, case when es.quantidade is null then mercadoria.estoque else (mercadoria.[estoque] - es.quantidade) end as novoEstoque from mercadoria "+
				"left join  (select codigoProduto,sum(quantidade)as quantidade from registros.itemPedido where [itemPedido].[contarEstoque]=1 group by codigoProduto ) es "+
				"ON es.codigoProduto = mercadoria.[codigo] "+
				"left join gruposComissao gc on gc.grupoCodincaoDeVenda = "+codigoGrupoComissaoCondicaoDeVenda+" and gc.grupoCliente = "+codigoGrupoComissaoCliente+" and gc.grupoMercadoria = grupoComissao "+
				"WHERE codigo="+codigoProduto+" order by descricao";
		Cursor c = db.rawQuery(sql, null);
		// Only the first converted row is used for the given code.
		if(c.getCount()>0){
			mercadoria  = processaRetorno(c).get(0);
			// processaRetorno ran without the client, so no rate was attached there. It is
			// attached here instead, with true as the final flag.
			if(cliente!=null&&cliente.isConsumidorFinal()&&configuracoes.getConfiguracao("controlarConsumidorFinal").getBoolean()){
				RepositorioAliquotaIcms repositorioAliquotaIcms = new RepositorioAliquotaIcms(ctx);
				AliquotaIcms aliquotaIcms = repositorioAliquotaIcms.getAliquota(cliente.classificacaoFiscal, cliente.estado, mercadoria.grupoIcms, true);
				mercadoria.aliquotaIcms=aliquotaIcms;
			}
			c.close();
		}else
			c.close();
		return mercadoria;
	}
	
	/**
	 * Logs and returns null when the query throws SQLException.
	 */
	public Cursor getCursor(){
		Cursor cursor = null;
		try {
			cursor =  db.query(NOME_TABELA, Mercadoria.colunas, null, null, null, null, "descricao ASC", null);
		} catch (SQLException e) {
			Log.e(NOME_TABELA, "Erro ao buscar mercadorias "+e.toString());
		}
		return cursor;
	}

	public List<Mercadoria> getListaMercadorias(String criterioBusca) {
		return getListaMercadorias(criterioBusca, null);
	}
	
	public List<Mercadoria> getListaMercadorias(String criterioBusca, Cliente cliente) {
		Cursor c = null;
		// An empty criterion returns every row through getCursor, sorted by description.
		if (criterioBusca.equals("")) {
			c = getCursor();
		}else {
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables(NOME_TABELA);	
			// Each test uses a prefix pattern escaped by sqlEscapeString. The criterion "ab"
			// matches descriptions starting with AB in any case, and codes or references starting
			// with ab.
			c = query(qb, MercadoriaLista.colunas, "UPPER(descricao) like(UPPER(" + DatabaseUtils.sqlEscapeString(criterioBusca + "%") + ")) or codigo like(" + DatabaseUtils.sqlEscapeString(criterioBusca + "%") + ") or referencia like(" + DatabaseUtils.sqlEscapeString(criterioBusca + "%")+ ")", null,	null, null, "descricao ASC");
		}
		List<Mercadoria> mercadorias = new ArrayList<Mercadoria>();
		// processaRetorno runs only when rows exist; otherwise the fresh empty list is returned.
		if(c.getCount()>0){
			if(cliente!=null)
				mercadorias = processaRetorno(c, cliente);
			else
				mercadorias = processaRetorno(c);
		}
		c.close();
		return mercadorias;
	}

	
	public Cursor query(SQLiteQueryBuilder qb, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder){
		// Runs the builder's query against this repository's db, so open() must have been called
		// first.
		return qb.query(db, projection, selection,
				selectionArgs, groupBy, having, sortOrder);
	}

	public void fechar() {
		// Does nothing when open() was never called.
		if (db != null) {
			db.close();
		}
	}
}
