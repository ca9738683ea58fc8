/*
 * Reads clients from the cliente table through the db connection inherited from RepositorioDados.
 * buscarCliente fills a full Cliente for one code and can close the connection when it finishes.
 * getCursor returns all clients sorted by name, and getListaClientes turns that cursor into a list
 * with fewer fields filled. query runs a caller-built query on the same connection.
 */
package br.com.nx.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import br.com.nx.Util;
import br.com.nx.modelo.Cliente;

import java.util.ArrayList;
import java.util.List;

public class RepositorioCliente extends RepositorioDados {

	public final String CATEGORIA = "cliente";
	public final String NOME_TABELA = "cliente";

	public RepositorioCliente(Context context) {
		super(context);
	}

	/**
	 * busca um cliente de acordo com o parametro passado
	 * 
	 * @param codigoCliente
	 * @return Cliente
	 */
	public Cliente buscarCliente(long codigoCliente, boolean fecharAoConcluir) {
		// Returns null when no client has the code. With several rows, only the first is read.
		Cliente cliente = null;
		Cursor c = null;

		try {
			// The code is joined straight into the WHERE clause. It is a long, so the filter is
			// always a number, for example "codigo=42".
			c = db.query(true, NOME_TABELA, Cliente.colunas, "codigo="
					+ codigoCliente, null, null, null, null, null);
			if (c.getCount() > 0) {
				c.moveToFirst();

				cliente = new Cliente();
				int idxCodigo = c.getColumnIndex("codigo");
				int idxNome = c.getColumnIndex("nome");
				int idxEndereco = c.getColumnIndex("endereco");
				int idxBairro = c.getColumnIndex("bairro");
				int idxCep = c.getColumnIndex("cep");
				int idxCidade = c.getColumnIndex("cidade");
				int idxEstado = c.getColumnIndex("estado");
				int idxTelefone = c.getColumnIndex("telefone");
				int idxFormaPagamento = c.getColumnIndex("formaPagamento");
				int idxInscricaoEstadual = c
						.getColumnIndex("inscricaoEstadual");
				int idxObservacao = c.getColumnIndex("observacao");
				int idxNomeFantasia = c.getColumnIndex("nomeFantasia");
				int idxCpfCnpj = c.getColumnIndex("cpfcnpj");
				int idxClassificacaoFiscal = c
						.getColumnIndex("classificacaoFiscal");
				int idxContato = c.getColumnIndex("contato");
				int idxStatus = c.getColumnIndex("status");
				// The columns named for purchases ("...Compra") are copied into the order fields
				// ("...Pedido") on Cliente.
				int idxDataUltimoPedido = c.getColumnIndex("dataUltimaCompra");
				int idxValorUltimoPedido = c.getColumnIndex("valorUltimaCompra");
				int idxDataMaiorPedido = c.getColumnIndex("dataMaiorCompra");
				int idxValorMaiorPedido = c.getColumnIndex("valorMaiorCompra");
				int idxPromocoes = c.getColumnIndex("promocoes");
				int idxEmail = c.getColumnIndex("email");

				int idxLimiteCredito = c.getColumnIndex("limiteCredito");
				int idxSaldoCredito = c.getColumnIndex("saldoCredito");
				int idxtipoPessoa = c.getColumnIndex("tipoPessoa");

				int idxpontoDeReferencia = c.getColumnIndex("pontoDeReferencia");
				int idxtipoVendaPadrao = c.getColumnIndex("tipoVendaPadrao");
				int idxbloqueioTipoVenda = c
						.getColumnIndex("bloqueioTipoVenda");
				int idxGrupoComissao = c
						.getColumnIndex("grupoComissao");

				cliente.codigo = c.getInt(idxCodigo);
				cliente.nome = c.getString(idxNome);
				cliente.endereco = c.getString(idxEndereco);
				cliente.bairro = c.getString(idxBairro);
				cliente.cep = c.getString(idxCep);
				cliente.cidade = c.getString(idxCidade);
				cliente.estado = c.getString(idxEstado);
				cliente.telefone = c.getString(idxTelefone);
				cliente.formaPagamento = c.getString(idxFormaPagamento);
				cliente.inscricaoEstadual = c.getString(idxInscricaoEstadual);
				cliente.observacao = c.getString(idxObservacao);
				cliente.nomeFantasia = c.getString(idxNomeFantasia);
				cliente.cpfcnpj = c.getString(idxCpfCnpj);
				cliente.classificacaoFiscal = c
						.getString(idxClassificacaoFiscal);
				cliente.contato = c.getString(idxContato);
				cliente.status = c.getInt(idxStatus);
				cliente.valorMaiorPedido =  c.getDouble(idxValorMaiorPedido);
				cliente.valorUltimoPedido = c.getDouble(idxValorUltimoPedido);
				cliente.promocoes = c.getString(idxPromocoes);
				cliente.email = c.getString(idxEmail);
				// credito
				cliente.saldoCredito =  c.getDouble(idxSaldoCredito);
				cliente.limiteCredito =  c.getDouble(idxLimiteCredito);
				// pessoa
				cliente.tipoPessoa = c.getString(idxtipoPessoa);
				// ponto de referencia
				cliente.pontoDeReferencia =  c.getString(idxpontoDeReferencia);
				// TIPO DE VENDA PADRÃO
				cliente.tipoVendaPadrao = c.getString(idxtipoVendaPadrao);

				cliente.bloqueioTipoVenda = c.getString(idxbloqueioTipoVenda);

				cliente.grupoComissao = c.getInt(idxGrupoComissao);

				// Each date is parsed on its own, so an unreadable or missing date string leaves
				// only that field null and does not stop the client from loading.
				try {
					cliente.dataMaiorPedido = Util.toDate(c.getString(idxDataMaiorPedido));
				} catch (Exception e) {
					cliente.dataMaiorPedido = null;
				}
				
				try {
					cliente.dataUltimoPedido = Util.toDate(c.getString(idxDataUltimoPedido));
				} catch (Exception e) {
					cliente.dataUltimoPedido = null;
				}
			}
		} finally {
			// The cursor is always closed. If the caller asked, the connection is closed too, even
			// when a read throws.
			if (c != null)
				c.close();
			if (fecharAoConcluir)
				this.fechar();
		}
		return cliente;
	}

	/**
	 * busca todos os clientes
	 * 
	 * @return cursor
	 */
	public Cursor getCursor() {

		// Rows are sorted by nome and use the Cliente.colunas projection. Returns
		// null if the query throws SQLException. The caller closes the cursor.
		Cursor c = null;
		try {
			c = db
					.query(NOME_TABELA, Cliente.colunas, null, null,
							null, null, "nome ASC", null);
		} catch (SQLException e) {
			Log.e(CATEGORIA, "Erro ao buscar clientes " + e.toString());
		}
		return c;

	}

	/**
	 * Keeps the "nome ASC" order from getCursor. Only the basic fields are filled: credit, dates,
	 * person type, sale type and commission are left at their defaults. An empty table gives an
	 * empty list.
	 */
	public List<Cliente> getListaClientes() {
		
		Cursor c =	this.getCursor();
		
		List<Cliente>clientes = new ArrayList<Cliente>();
		
		if(c.moveToFirst()){
			
				    
		            // Column indexes are looked up once before the loop and reused for every row.
		            int idxCodigo = c.getColumnIndex("codigo");
					int idxNome = c.getColumnIndex("nome");
					int idxEndereco = c.getColumnIndex("endereco");
					int idxBairro = c.getColumnIndex("bairro");
					int idxCep = c.getColumnIndex("cep");
					int idxCidade = c.getColumnIndex("cidade");
					int idxEstado = c.getColumnIndex("estado");
					int idxTelefone = c.getColumnIndex("telefone");
					int idxFormaPagamento = c.getColumnIndex("formaPagamento");
					int idxInscricaoEstadual = c.getColumnIndex("inscricaoEstadual");
					int idxObservacao = c.getColumnIndex("observacao");
					int idxNomeFantasia = c.getColumnIndex("nomeFantasia");
					int idxCpfCnpj = c.getColumnIndex("cpfcnpj");
					int idxClassificacaoFiscal = c.getColumnIndex("classificacaoFiscal");
					int idxContato = c.getColumnIndex("contato");
					int idxStatus = c.getColumnIndex("status");
					int idxPromocoes = c.getColumnIndex("promocoes");
					int idxEmail = c.getColumnIndex("email");
				
			do{
				
				Cliente cliente = new Cliente();
				
				cliente.codigo = c.getInt(idxCodigo);
				cliente.nome = c.getString(idxNome);
				cliente.endereco = c.getString(idxEndereco);
				cliente.bairro = c.getString(idxBairro);
				cliente.cep = c.getString(idxCep);
				cliente.cidade = c.getString(idxCidade);
				cliente.estado = c.getString(idxEstado);
				cliente.telefone = c.getString(idxTelefone);
				cliente.formaPagamento = c.getString(idxFormaPagamento);
				cliente.inscricaoEstadual = c.getString(idxInscricaoEstadual);
				cliente.observacao = c.getString(idxObservacao);
				cliente.nomeFantasia = c.getString(idxNomeFantasia);
				cliente.cpfcnpj = c.getString(idxCpfCnpj);
				cliente.classificacaoFiscal = c.getString(idxClassificacaoFiscal);
				cliente.contato = c.getString(idxContato);
				cliente.status = c.getInt(idxStatus);
				cliente.promocoes = c.getString(idxPromocoes);
				cliente.email =  c.getString(idxEmail);
				
				clientes.add(cliente);
				
			}while (c.moveToNext());
		}
		
		// Closes the cursor returned by getCursor. The connection stays open.
		c.close();
		
		return clientes;
	}
	
	/**
	 * Lets callers join or filter with a SQLiteQueryBuilder against this repository's connection.
	 * The returned cursor belongs to the caller.
	 */
	public Cursor query(SQLiteQueryBuilder builder, String[] projection,
			String selection, String[] selectionArgs, String groupBy,
			String having, String sortOrder) {

		return builder.query(db, projection, selection, selectionArgs,
				groupBy, having, sortOrder);
	}
}
