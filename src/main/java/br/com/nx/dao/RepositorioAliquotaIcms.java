/*
 * Reads ICMS tax rates from the aliquotaIcms table through the db connection inherited from
 * RepositorioDados. getCursor returns every row to the caller, and getAliquota looks up one rate
 * and copies it into an AliquotaIcms object. When the caller asks, getAliquota also closes the
 * connection after the lookup.
 */
package br.com.nx.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import br.com.nx.modelo.AliquotaIcms;

public class RepositorioAliquotaIcms extends RepositorioDados {

	/**
	 * Log tag, table name and database name.
	 */
	public final String CATEGORIA = "aliquotaIcms";
	public final String NOME_TABELA = "aliquotaIcms";
	public final String NOME_BANCO = "dados";

	public RepositorioAliquotaIcms(Context context) {
		super(context);
	}

	/**
	 * busca todas as aliquotas de icms
	 * 
	 * @return cursor
	 */
	public Cursor getCursor() {

		// Returns null if the query throws SQLException. Any cursor that is returned must be
		// closed by the caller.
		Cursor c = null;
		try {
			c = db.query(NOME_TABELA, AliquotaIcms.colunas,
					null, null, null, null, null, null);
		} catch (SQLException e) {
			Log.e(CATEGORIA,
					"Erro ao buscar aliquotas de icms " + e.toString());
		}
		return c;

	}

	/**
	 * If no row matches, the result is an AliquotaIcms with no fields set, not null. null is
	 * returned only when an exception is thrown.
	 */
	public AliquotaIcms getAliquota(String classificaoFiscalCliente,String uf_destino,String grupoIcms,
			boolean fecharAoConcluir) {
		Cursor cursor = null;
		try {
			
			// The arguments follow the placeholder order, not the parameter order. For example,
			// ("A", "SP", "01") binds ufDestino="SP", classificacaoFiscal="A" and grupoIcms="01".
			cursor = db.query(true, NOME_TABELA, AliquotaIcms.colunas,
					"ufDestino=? and classificacaoFiscal=? and grupoIcms=? ",
					new String[] {uf_destino,classificaoFiscalCliente,grupoIcms}, null,
					null, null, null);
			AliquotaIcms aliquotaIcms = new AliquotaIcms();

			 // Only the first matching row is read. Any further rows are ignored.
			 if (cursor.moveToFirst()) {

				 int idxgrupoIcms = cursor
							.getColumnIndex("grupoIcms");
				 int idxUfDestino = cursor
							.getColumnIndex("ufDestino");
				 int idxClassificaoFiscal = cursor
							.getColumnIndex("classificacaoFiscal");
				 int idxAliquotaIcmsRetencao = cursor
							.getColumnIndex("aliquotaIcmsRetencao");
				 int idxReducaoAliquotaIcmsRetencao = cursor
							.getColumnIndex("reducaoAliquotaIcmsRetencao");
				 int idxMargemValorAgregado = cursor
							.getColumnIndex("margemValorAgregado");
				 int idxAliquotaIcmsNormal = cursor
							.getColumnIndex("aliquotaIcmsNormal");
				 int idxReducaoAliquotaIcmsNormal = cursor
							.getColumnIndex("reducaoAliquotaIcmsNormal");
				 int idxAcrescPeco = cursor
						 	.getColumnIndex("acrescPreco");
				 
				 aliquotaIcms.ufDestino = cursor.getString(idxUfDestino);
				 aliquotaIcms.grupoIcms = cursor.getString(idxgrupoIcms);
				 aliquotaIcms.classificaoFisical = cursor.getString(idxClassificaoFiscal);
				 aliquotaIcms.aliquotaIcmsRetencao = cursor.getDouble(idxAliquotaIcmsRetencao);
				 aliquotaIcms.aliquotaIcmsNormal = cursor.getDouble(idxAliquotaIcmsNormal);
				 aliquotaIcms.margemValorAgregado = cursor.getDouble(idxMargemValorAgregado);
				 aliquotaIcms.reducaoAliquotaIcmsNormal = cursor.getDouble(idxReducaoAliquotaIcmsNormal);
				 aliquotaIcms.reducaoAliquotaIcmsRetencao = cursor.getDouble(idxReducaoAliquotaIcmsRetencao);
				 aliquotaIcms.acrescPreco = cursor.getDouble(idxAcrescPeco);

			}
			return aliquotaIcms;
		} catch (Exception e) {
			Log.d("Erro", e.getMessage());
			return null;
		}

		finally {
			if (cursor != null) {
				cursor.close();
			}
			// This runs after the cursor is closed, on both the success and the failure path.
			if (fecharAoConcluir) {
				this.fechar();
			}
		}
	}

	/**
	 * Runs a query that the caller builds, with the caller's own projection, filter and order,
	 * against this repository's connection.
	 */
	public Cursor query(SQLiteQueryBuilder builder, String[] projection,
			String selection, String[] selectionArgs, String groupBy,
			String having, String sortOrder) {

		return builder.query(db, projection, selection, selectionArgs,
				groupBy, having, sortOrder);
	}
}
