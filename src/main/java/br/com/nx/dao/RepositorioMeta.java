/*
 * Reads one goal record from the "metas" table into a Meta object, turning NULL numeric columns
 * into zero, and closes the database handle it inherits when asked to or when fechar is called.
 */
package br.com.nx.dao;

import android.content.Context;
import android.database.Cursor;

import br.com.nx.modelo.Meta;

public class RepositorioMeta extends RepositorioDados{
	
	public final String CATEGORIA = "meta";
	public final String NOME_TABELA = "metas";
	
	public RepositorioMeta(Context ctx) {
		super(ctx);
	}
	
	/**
	 * Returns null when the table has no row. With fecharNoFim true the shared db is closed before
	 * returning, so this instance cannot run more queries afterwards.
	 */
	public Meta getMeta(boolean fecharNoFim) {
		Cursor c = null;
	    Meta meta = null;
		try {
			// With "limit 1" and no ORDER BY, only the first row SQLite happens to return is read
			// when the table holds several.
			c = db.rawQuery("select * from metas limit 1;", null);		
			if (c.moveToFirst()) {
				int idxdataInicial = c.getColumnIndex("dataInicial");
				int idxdataFinal = c.getColumnIndex("dataFinal");
				int idxvalorMeta = c.getColumnIndex("valorMeta");
				int idxvalorAtingido = c.getColumnIndex("valorAtingido");
				int idxpercentualAtingido = c.getColumnIndex("percentualAtingido");
				int idxmetaCliente = c.getColumnIndex("metaCliente");
				int idxclientesAtendidos = c.getColumnIndex("clientesAtendidos");
				int idxpercentualAtingidoCliente = c.getColumnIndex("percentualAtingidoCliente");
				
				// cada valor nulo fica zerado
				meta = new Meta();
				// The two date columns are kept as raw strings and stay null when the column is
				// NULL, unlike the numeric fields below.
				meta.dataInicial = c.getString(idxdataInicial);
				meta.dataFinal = c.getString(idxdataFinal);
				meta.valorMeta = !c.isNull(idxvalorMeta) ? c.getDouble(idxvalorMeta) : 0;
				meta.valorAtingido = !c.isNull(idxvalorAtingido)  ? c.getDouble(idxvalorAtingido) : 0;
				meta.percentualAtingido = !c.isNull(idxpercentualAtingido) ? c.getDouble(idxpercentualAtingido) : 0;
				meta.metaCliente =  !c.isNull(idxmetaCliente) ? c.getDouble(idxmetaCliente) : 0;
				meta.clientesAtendidos = !c.isNull(idxclientesAtendidos) ? c.getDouble(idxclientesAtendidos) : 0;
				meta.percentualAtingidoCliente = !c.isNull(idxpercentualAtingidoCliente) ? c.getDouble(idxpercentualAtingidoCliente) : 0;
			}
		} finally {
			// Runs whether or not a row was found or mapping threw; the cursor is released before
			// the database is closed.
			if (c != null) c.close();
			if (fecharNoFim) fechar();
		}
		return meta;
	}

	@Override
	public void fechar() {
		if (db != null) {
			db.close();
		}
	}

   
}
