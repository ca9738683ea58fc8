/*
 * Reads order return records from the "retorno" table. getCursor returns every row ordered by
 * order date. getRetornos builds the SQL text from a client code and an optional date range, then
 * maps each row into a Retorno. Its cursor is closed in a finally block, and when asked it also
 * calls fechar() there to close the database. query runs a caller-supplied SQLiteQueryBuilder
 * against the same db.
 */
package br.com.nx.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import br.com.nx.Util;
import br.com.nx.modelo.Retorno;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RepositorioRetorno extends RepositorioDados {
	/**
	 * * constante para exibir os logs n dispositivo
	 */
	public final String CATEGORIA = "retorno";

	public RepositorioRetorno(Context ctx) {
		super(ctx);
	}

	/** Nome da tabela no banco */
	public final String NOME_TABELA = "retorno";

	/**
	 * Retorna um cursor contendo os retornos, ordenados pela data do pedido
	 * 
	 * @return o cursor, ou null em caso de erro
	 */
	public Cursor getCursor() {
		// Stays null when the query throws SQLException, which is caught and logged rather than
		// rethrown.
		Cursor cursor = null;
		try {

			cursor = db.query(NOME_TABELA, Retorno.colunas, null, null, null,
					null, "dataPedido ASC", null);
		} catch (SQLException e) {
			Log.e(CATEGORIA, "Erro ao buscar condicoes de venda "
					+ e.toString());
		}
		return cursor;
	}

	/**
	 * Lista os retornos, filtrando opcionalmente por cliente e por período
	 * 
	 * @return a lista de retornos encontrados
	 */
	public List<Retorno> getRetornos(int codigoCliente, Date dataInicial,
			Date dataFinal, boolean fecharAoConcluir) {
		Cursor c = null;
		List<Retorno> retornos;
		try {

			// Moves the caller's Date object forward one day in place, so that the exclusive "<"
			// bound covers the whole final day. For example, a final date of the 10th becomes the
			// 11th, and orders at any time on the 10th still match.
			if (null != dataFinal) {
				dataFinal.setDate(dataFinal.getDate() + 1);
			}

			String sql = "";

			// A client code of 0 means all clients. The date range filters only when both dates
			// are non-null; otherwise no date filter is applied.
			if (codigoCliente == 0) {

				if (null != dataInicial && null != dataFinal) {
					// The dates are inlined as text from Util.formatarParaBanco and compared as
					// strings, so that format must sort in the same order as the stored dataPedido
					// values.
					sql = "select * from retorno where dataPedido>='"
							+ Util.formatarParaBanco(dataInicial)
							+ "' and dataPedido<'"
							+ Util.formatarParaBanco(dataFinal)
							+ "' order by nomeCliente asc";

				} else {
					sql = "select * from retorno order by nomeCliente asc";

				}
			} else {
				if (null != dataInicial && null != dataFinal) {
					sql = "select * from retorno where dataPedido>='"
							+ Util.formatarParaBanco(dataInicial)
							+ "' and dataPedido<'"
							+ Util.formatarParaBanco(dataFinal)
							+ "' and codigoCliente=" + codigoCliente
							+ " order by nomeCliente asc";

				} else {
					// Without "asc" the SQL default order is still ascending, so this branch sorts
					// the same way as the others.
					sql = "select * from retorno where codigoCliente="
							+ codigoCliente + " order by nomeCliente";

				}

			}

			Log.d("SQL - Retornos", sql);

			// No bind arguments are passed, because the client code and dates are already part of
			// the SQL text.
			c = db.rawQuery(sql, null);

			retornos = new ArrayList<Retorno>();

			// An empty result leaves an empty list, not null.
			if (c.moveToFirst()) {
				// Recuperamos os índices das colunas para otimizar o processo
				int idxnumeroPedido = c.getColumnIndex("numeroPedido");
				int idxdataPedido = c.getColumnIndex("dataPedido");
				int idxnomeCliente = c.getColumnIndex("nomeCliente");
				int idxcodigoCliente = c.getColumnIndex("codigoCliente");
				int idxvalorAtendido = c.getColumnIndex("valorAtendido");
				int idxsituacaoPedido = c.getColumnIndex("situacaoPedido");
				int idxfaltas = c.getColumnIndex("faltas");
				int idxdevolucoes = c.getColumnIndex("devolucoes");

				do {
					// Preenchemos o retorno
					Retorno retorno = new Retorno();
					// Atributos
					retorno.numeroPedido = c.getInt(idxnumeroPedido);
					retorno.dataPedido = c.getString(idxdataPedido);
					retorno.nomeCliente = c.getString(idxnomeCliente);
					retorno.codigoCliente = c.getInt(idxcodigoCliente);
					retorno.valorAtendido = c.getDouble(idxvalorAtendido);
					retorno.situacaoPedido = c.getString(idxsituacaoPedido);
					retorno.faltas = c.getInt(idxfaltas);
					retorno.devolucoes = c.getInt(idxdevolucoes);

					// Adicionamos o retorno na lista
					retornos.add(retorno);
				} while (c.moveToNext());
			}

			// The finally block closes the cursor again, which covers exceptions thrown while the
			// rows are being read.
			c.close();

		} finally {
			// Encerramos a consulta, liberando seus recursos

			if (null != c) {
				c.close();
			}

			// Also runs when an exception propagates, so the database is closed on failure too.
			if (fecharAoConcluir) {
				fechar();
			}

		}
		return retornos;
	}

	public Cursor query(SQLiteQueryBuilder queryBuilder, String[] projection,
			String selection, String[] selectionArgs, String groupBy,
			String having, String sortOrder) {
		// Runs the caller's builder on this repository's db. The caller must close the returned
		// cursor.
		return queryBuilder.query(db, projection, selection, selectionArgs,
				groupBy, having, sortOrder);
	}

}
