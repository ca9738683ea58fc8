/*
 * Reads and writes the "vendedor" table, which these methods treat as a single row holding a
 * spending allowance (verba), an initial allowance and a message. Each method takes a flag that
 * makes it call this class's fechar() in a finally block, so the database is closed whether or not
 * the query succeeds.
 */
package br.com.nx.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class RepositorioVendedor extends Repositorio {
	/**
	 * * constante para exibir os logs n dispositivo
	 */
	public final String CATEGORIA = "vendedor";

	public RepositorioVendedor(Context ctx) {
		super(ctx);
	}

	/** Nome da tabela no banco */
	public final String NOME_TABELA = "vendedor";

	public void setSaldo(double novoSaldo, boolean fecharNofim) {

		try {
			ContentValues valores = new ContentValues();
			valores.put("verba", novoSaldo);

			// A null where clause updates every row of vendedor, not just one.
			db.update(NOME_TABELA, valores, null, null);
		} finally {
			// fechar conexao ao finalizar
			if (fecharNofim) {
				fechar();
			}
		}

	}

	public double getSaldo(boolean fecharNoFim) {
		try {
			// Subtracts the discounts given from verba. For each itemPedido in the "registros"
			// schema with precoVenda below precoBase and contarSaldo=1, it adds
			// (precoBase-precoVenda)*quantidade. For example, verba 100 and one item with base 10,
			// sold at 8, quantity 5, gives 100-10=90. ifnull turns a missing verba, or no
			// qualifying items, into 0.
			Cursor c = db
					.rawQuery(
							"select ifnull(verba,0)-ifnull((select sum((itemPedido.precoBase-itemPedido.precoVenda)*itemPedido.quantidade)  as verba from registros.itemPedido where precoVenda<PrecoBase and contarSaldo=1),0) as verba from vendedor limit 1;",
							null);

			if (c.moveToFirst()) {

				double saldo = c.getDouble(c
						.getColumnIndex("verba"));

				c.close();

				return saldo;
			} else {

				c.close();
				// If vendedor has no row, the balance reads as 0.
				return 0;
			}

		} finally {
			// fechar conexao ao finalizar
			if (fecharNoFim) {
				fechar();
			}
		}

	}

	public double getSaldoInicial(boolean fecharNoFim) {
		try {
			Cursor c = db.rawQuery("select verbaInicial from vendedor limit 1;",
					null);

			if (c.moveToFirst()) {

				double saldoInicial = c.getDouble(c
						.getColumnIndex("verbaInicial"));

				c.close();

				return saldoInicial;
			} else {

				c.close();
				// If vendedor has no row, the initial balance reads as 0.
				return 0;
			}

		} finally {
			// fechar conexao ao finalizar
			if (fecharNoFim) {
				fechar();
			}
		}

	}

	public String getMensagem(boolean fecharNoFim) {
		try {
			Cursor c = db.rawQuery("select mensagem from vendedor limit 1;",
					null);

			if (c.moveToFirst()) {

				String mensagem = c.getString(c.getColumnIndex("mensagem"));

				c.close();

				return mensagem;
			} else {

				c.close();
				return "";
			}

		} finally {
			// fechar conexao ao finalizar
			if (fecharNoFim) {
				fechar();
			}
		}

	}

	/***
	 * Fecha a conexao
	 */
	public void fechar() {
		// The null check lets fechar be called when db was never set.
		if (db != null) {
			db.close();
		}

	}
}
