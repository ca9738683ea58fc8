/*
 * Opens its own connection to the database named "dados" and releases it in fechar. salvar,
 * getByPedido, setEnviado and getAtendimentosSemPedidos return fixed values without using that
 * connection.
 */
package br.com.nx.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.nx.modelo.Atendimento;

import java.util.List;

public class RepositorioAtendimento {

	protected SQLiteDatabase db;
	public final String CATEGORIA = "atendimento";
	public final String NOME_TABELA = "atendimento";
	public final String NOME_BANCO = "dados";

	public RepositorioAtendimento() {
	}

	public RepositorioAtendimento(Context context) {
		db = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);
	}

	public boolean salvar(Atendimento atendimento) {
		return false;
	}

	public Atendimento getByPedido(int numeroPedido) {
		return null;
	}

	public void setEnviado(int idAtendimento) {

	}

	public List<Atendimento> getAtendimentosSemPedidos() {

		return null;
	}

	/**
	 * The null check covers objects made with the no-argument constructor, whose db was never
	 * opened.
	 */
	public void fechar() {
		if (db != null)
			db.close();
	}

}
