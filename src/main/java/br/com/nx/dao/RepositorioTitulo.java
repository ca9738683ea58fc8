/*
 * Reads rows of the "titulo" table. getCursor returns every row ordered by due date.
 * getTotaisAtrazados sums and counts one client's titles that are due before today. getTitulos
 * lists either the overdue or the not-yet-due titles, for one client or for all clients. The last
 * two methods close their cursor in a finally block, and when asked they also call fechar() there.
 * query runs a caller-supplied builder on the same db.
 */
package br.com.nx.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import br.com.nx.modelo.Titulo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class RepositorioTitulo extends RepositorioDados {
	/**
	 * * constante para exibir os logs n dispositivo
	 */
	public final String CATEGORIA = "titulo";

	public RepositorioTitulo(Context ctx) {
		super(ctx);
	}

	/** Nome da tabela no banco */
	public final String NOME_TABELA = "titulo";

	/**
	 * Retorna um cursor contendo os títulos, ordenados pelo vencimento
	 * 
	 * 
	 * */
	public Cursor getCursor() {
		Cursor cursor = null;
		try {

			cursor = db.query(NOME_TABELA, Titulo.colunas, null, null, null,
					null, "vencimento ASC", null);
		} catch (SQLException e) {
			Log.e(CATEGORIA, "Erro ao buscar condicoes de venda "
					+ e.toString());
		}
		return cursor;
	}

	/**
	 * Returns a map with the keys "total" and "quantidade", both as Double. For example, three
	 * overdue titles give a quantidade of 3.0.
	 */
	public Hashtable<String, Double> getTotaisAtrazados(int codigoCliente,
			boolean fecharAoConcluir) {
		Cursor c = null;
		Hashtable<String, Double> retorno;
		try {

			// Date('now') is SQLite's current UTC date as YYYY-MM-DD and is compared with
			// vencimento as text. An aggregate with no GROUP BY yields exactly one row, even when
			// nothing matches; in that case sum is NULL and count is 0.
			c = db.rawQuery(
					"select sum(valorTitulo) as total,count(numero) as quantidade from titulo where codigoCliente = ? and vencimento < Date('now')",
					new String[] { String.valueOf(codigoCliente) });

			retorno = new Hashtable<String, Double>();

			// If this check is false, the map is returned empty rather than null.
			if (c.moveToFirst()) {

				retorno.put("total", c.getDouble(0));
				retorno.put("quantidade", c.getDouble(1));
			}

		} finally {

			if (null != c) {
				c.close();
			}

			if (fecharAoConcluir) {
				fechar();
			}

		}
		return retorno;
	}

	/**
	 * A client code of 0 lists titles of all clients. With vencidos true, only titles due before
	 * today are listed; with false, titles due today or later are listed. Rows with a NULL
	 * vencimento match neither.
	 */
	public List<Titulo> getTitulos(int codigoCliente, boolean fecarAoConcluir,
			boolean vencidos) {

		Cursor c = null;
		List<Titulo> titulos;
		try {

			if (codigoCliente != 0) {

				String where = "codigoCliente=?";

				if (vencidos) {
					where += " and vencimento<Date('now')";

				} else {
					where += " and vencimento>=Date('now')";

				}

				// A DISTINCT query with the client code bound as a string argument, sorted by due
				// date ascending.
				c = db.query(true, NOME_TABELA, Titulo.colunas, where,
						new String[] { String.valueOf(codigoCliente), }, null,
						null, "vencimento ASC", null);
			} else {

				String where = "";

				if (vencidos) {
					where += "vencimento<Date('now')";

				} else {
					where += "vencimento>=Date('now')";

				}
				// Only the due-date condition applies here, with no bind arguments.
				c = db.query(true, NOME_TABELA, Titulo.colunas, where, null,
						null, null, "vencimento ASC", null);
			}

			titulos = new ArrayList<Titulo>();

			// An empty result leaves an empty list, not null.
			if (c.moveToFirst()) {
				// Recuperamos os índices das colunas para otimizar o processo
				int idxNumero = c.getColumnIndex("numero");
				int idxDescricao = c.getColumnIndex("descricao");
				int idxTipoTitulo = c.getColumnIndex("tipoTitulo");
				int idxCodigoCliente = c.getColumnIndex("codigoCliente");
				int idxNomeCliente = c.getColumnIndex("nomeCliente");
				int idxValorFatura = c.getColumnIndex("valorFatura");
				int idxValorTitulo = c.getColumnIndex("valorTitulo");
				int idxEmissao = c.getColumnIndex("emissao");
				int idxVencimento = c.getColumnIndex("vencimento");

				do {
					// Preenchemos o título
					Titulo titulo = new Titulo();
					// Atributos
					titulo.numero = c.getString(idxNumero);
					titulo.descricao = c.getString(idxDescricao);
					titulo.tipoTitulo = c.getInt(idxTipoTitulo);
					titulo.codigoCliente = c.getInt(idxCodigoCliente);
					titulo.nomeCliente = c.getString(idxNomeCliente);
					titulo.valorFatura = c.getDouble(idxValorFatura);
					titulo.valorTitulo = c.getDouble(idxValorTitulo);
					titulo.emissao = c.getString(idxEmissao);
					titulo.vencimento = c.getString(idxVencimento);

					// Adicionamos o título na lista
					titulos.add(titulo);

				} while (c.moveToNext());
			}

			// The finally block closes the cursor again, which covers exceptions thrown while the
			// rows are being mapped.
			c.close();

		} finally {
			// Encerramos a consulta, liberando seus recursos

			if (null != c) {
				c.close();
			}

			// Also runs when an exception propagates, so the database is closed on failure too.
			if (fecarAoConcluir) {
				fechar();
			}

		}
		return titulos;
	}

	public Cursor query(SQLiteQueryBuilder queryBuilder, String[] projection,
			String selection, String[] selectionArgs, String groupBy,
			String having, String sortOrder) {
		return queryBuilder.query(db, projection, selection, selectionArgs,
				groupBy, having, sortOrder);
	}

}
