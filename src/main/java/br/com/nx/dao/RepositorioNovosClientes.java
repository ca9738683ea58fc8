/*
 * Stores and reads new-customer records in the novosClientes table of a private SQLite database
 * that the constructor opens. Reads go through getCursor or through the query wrapper over
 * SQLiteQueryBuilder. Each row is then copied column by column into a NovoCliente, with the data
 * column parsed by Util.toDate and left null when parsing fails. salvar inserts, updates or
 * deletes a record, and setEnviado flags one as sent. All methods share one db handle that fechar
 * closes; methods taking a close flag call it themselves, after which the instance cannot run more
 * queries.
 */
package br.com.nx.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import br.com.nx.Util;
import br.com.nx.auth.AutenticadorService;
import br.com.nx.modelo.NovoCliente;

import java.util.ArrayList;
import java.util.List;

public class RepositorioNovosClientes {

	/**
	 * Log tag used when getCursor hits an SQLException.
	 */
	public final String CATEGORIA = "novos cliente";
	public final String NOME_TABELA = "novosClientes";
	/**
	 * Database file name: "registros" followed by the suffix that
	 * AutenticadorService.getSufixoDbFile returns for the given context.
	 */
	public final String NOME_BANCO;
	/**
	 * Opened once in the constructor and shared by every method; protected, so subclasses and
	 * classes in this package reach the same handle.
	 */
	protected SQLiteDatabase db;

	public RepositorioNovosClientes(Context ctx) {
		NOME_BANCO = "registros" + AutenticadorService.getSufixoDbFile(ctx);
		// The file is private to the app; it is created if it does not exist yet.
		db = ctx.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);
	}

	/**
	 * Returns every record ordered by razaoSocial ascending. Returns null instead of throwing when
	 * SQLite raises an SQLException, after logging it.
	 */
	public Cursor getCursor() {
		Cursor cursor = null;
		try {
			cursor = db.query(NOME_TABELA, NovoCliente.colunas, null, null,
					null, null, "razaoSocial ASC", null);
		} catch (SQLException e) {
			Log.e(CATEGORIA, "Erro ao buscar clientes " + e.toString());
		}

		return cursor;
	}
	
	/**
	 * Looks up one record by idNovoCliente and returns null when none matches. The id is a long
	 * concatenated into the WHERE text, and the first row is used if several match. Unlike the
	 * list methods, idOnline is not copied, so it stays as a new NovoCliente sets it.
	 */
	public NovoCliente buscarCliente(long id, boolean fecharAoConcluir) {
		Cursor c = null;
		NovoCliente cliente = null;
		try {
			c = db.query(true, NOME_TABELA, NovoCliente.colunas, "idNovoCliente="
					+ id, null, null, null, null, null);
			// The count is checked before moving, so an empty result skips all mapping and leaves
			// cliente null.
			if (c.getCount() > 0) {
				c.moveToFirst();
				cliente = new NovoCliente();
				int idxrazaoSocial = c.getColumnIndex("razaoSocial");
				int idxfantasia = c.getColumnIndex("fantasia");
				int idxcnpj = c.getColumnIndex("cnpj");
				int idxie = c.getColumnIndex("ie");
				int idxendereco = c.getColumnIndex("endereco");
				int idxBairro = c.getColumnIndex("Bairro");
				int idxcomplemento = c.getColumnIndex("complemento");
				int idxcidade = c.getColumnIndex("cidade");
				int idxcep = c.getColumnIndex("cep");
	            int idxtelefone1 = c.getColumnIndex("telefone1");
	            int idxtelefone2 = c.getColumnIndex("telefone2");
	            int idxemail = c.getColumnIndex("email");
	            int idxhomepage = c.getColumnIndex("homepage");
	            int idxcontato1 = c.getColumnIndex("contato1");
	            int idxcontato2 = c.getColumnIndex("contato2");
	            int idxregiao = c.getColumnIndex("regiao");
	            int idxcodicaoDeVenda = c.getColumnIndex("codicaoDeVenda");
	            int idxsegmento = c.getColumnIndex("segmento");
	            int idxdata = c.getColumnIndex("data");
	            int idxobs = c.getColumnIndex("obs");
	            int idxpessaoFisica = c.getColumnIndex("pessaoFisica");
	            int idxidNovoCliente = c.getColumnIndex("idNovoCliente");
	            int idxenviado = c.getColumnIndex("enviado");
	            int idxestado = c.getColumnIndex("estado");
	            int idxreferencia1 = c.getColumnIndex("referencia1");
	            int idxreferencia2 = c.getColumnIndex("referencia2");
	            int idxtelefonereferencia1 = c.getColumnIndex("telefoneReferencia1");
	            int idxtelefonereferencia2 = c.getColumnIndex("telefoneReferencia2");
	            int idxpontoDeReferencia = c.getColumnIndex("pontoDeReferencia");

				cliente.razaoSocial = c.getString(idxrazaoSocial);
				cliente.fantasia = c.getString(idxfantasia);
				cliente.cnpj = c.getString(idxcnpj);
				cliente.ie = c.getString(idxie);
				cliente.endereco = c.getString(idxendereco);
				cliente.Bairro = c.getString(idxBairro);
				cliente.complemento = c.getString(idxcomplemento);
				cliente.cidade = c.getString(idxcidade);
				cliente.cep = c.getString(idxcep);
				cliente.telefone1 = c.getString(idxtelefone1);
				cliente.telefone2 = c.getString(idxtelefone2);
				cliente.email = c.getString(idxemail);
				cliente.homepage = c.getString(idxhomepage);
				cliente.contato1 = c.getString(idxcontato1);
				cliente.contato2 = c.getString(idxcontato2);
				cliente.regiao = c.getString(idxregiao);
				cliente.codicaoDeVenda = c.getString(idxcodicaoDeVenda);
				cliente.segmento = c.getString(idxsegmento);
				cliente.obs = c.getString(idxobs);
				cliente.pessaoFisica = c.getInt(idxpessaoFisica);
				cliente.idNovoCliente = c.getInt(idxidNovoCliente);
				cliente.enviado = c.getInt(idxenviado);
				cliente.referencia1 = c.getString(idxreferencia1);
				cliente.referencia2 = c.getString(idxreferencia2);
				cliente.telefoneReferencia1 = c.getString(idxtelefonereferencia1);
				cliente.telefoneReferencia2 = c.getString(idxtelefonereferencia2);
				cliente.estado = c.getString(idxestado);
				cliente.pontoDeReferencia = c.getString(idxpontoDeReferencia);

				// Any exception from Util.toDate leaves data null instead of failing the whole
				// lookup.
				try {
					cliente.data = Util.toDate(c.getString(idxdata));
				} catch (Exception e) {
					cliente.data = null;
				}
			}

		} finally {
			// The cursor is closed whether or not a row was found; the database is closed only
			// when fecharAoConcluir is true.
			if (c != null) {
				c.close();
			}
			if (fecharAoConcluir) {
				fechar();
			}
		}

		return cliente;
	}

	/**
	 * tipo picks the filter: 0 returns all records, -1 only those whose enviado equals 0, and any
	 * other value, such as 1 or 5, those matching "enviado=true". All three are ordered by
	 * razaoSocial. Only the cursor is closed here; the database stays open whatever tipo is.
	 */
	public List<NovoCliente> getListaClientes(int tipo) {
		Cursor c = null;
		if (tipo == 0) {
			c = getCursor();
		} else if (tipo == -1) {
			// The builder only names the table; the filter, order and columns are passed through
			// the query wrapper below.
			SQLiteQueryBuilder query = new SQLiteQueryBuilder();
			query.setTables(this.NOME_TABELA);
			c = query(query, NovoCliente.colunas, "enviado=" + 0, null,
					null, null, "razaoSocial ASC");
		} else {
			SQLiteQueryBuilder query = new SQLiteQueryBuilder();
			query.setTables(this.NOME_TABELA);
			c = query(query, NovoCliente.colunas, "enviado=true",
					null, null, null, "razaoSocial ASC");
		}
		List<NovoCliente> clientes = new ArrayList<NovoCliente>();

		// An empty result skips the mapping and returns an empty list.
		if (c.moveToFirst()) {
			int idxrazaoSocial = c.getColumnIndex("razaoSocial");
			int idxfantasia = c.getColumnIndex("fantasia");
			int idxcnpj = c.getColumnIndex("cnpj");
			int idxie = c.getColumnIndex("ie");
			int idxendereco = c.getColumnIndex("endereco");
			int idxBairro = c.getColumnIndex("Bairro");
			int idxcomplemento = c.getColumnIndex("complemento");
			int idxcidade = c.getColumnIndex("cidade");
			int idxcep = c.getColumnIndex("cep");
			int idxtelefone1 = c.getColumnIndex("telefone1");
			int idxtelefone2 = c.getColumnIndex("telefone2");
			int idxemail = c.getColumnIndex("email");
			int idxhomepage = c.getColumnIndex("homepage");
			int idxcontato1 = c.getColumnIndex("contato1");
			int idxcontato2 = c.getColumnIndex("contato2");
			int idxregiao = c.getColumnIndex("regiao");
			int idxcodicaoDeVenda = c.getColumnIndex("codicaoDeVenda");
			int idxsegmento = c.getColumnIndex("segmento");
			int idxdata = c.getColumnIndex("data");
			int idxobs = c.getColumnIndex("obs");
			int idxpessaoFisica = c.getColumnIndex("pessaoFisica");
			int idxidNovoCliente = c.getColumnIndex("idNovoCliente");
			int idxenviado = c.getColumnIndex("enviado");
			// This method and getListaClientesCriterio read idOnline, which buscarCliente leaves
			// out.
			int idxidOnline = c.getColumnIndex("idOnline");
			int idxestado = c.getColumnIndex("estado");
			int idxreferencia1 = c.getColumnIndex("referencia1");
			int idxreferencia2 = c.getColumnIndex("referencia2");
			int idxtelefonereferencia1 = c.getColumnIndex("telefoneReferencia1");
            int idxtelefonereferencia2 = c.getColumnIndex("telefoneReferencia2");
            int idxpontoDeReferencia = c.getColumnIndex("pontoDeReferencia");

			do {
				NovoCliente cliente = new NovoCliente();
				cliente.razaoSocial = c.getString(idxrazaoSocial);
				cliente.fantasia = c.getString(idxfantasia);
				cliente.cnpj = c.getString(idxcnpj);
				cliente.ie = c.getString(idxie);
				cliente.endereco = c.getString(idxendereco);
				cliente.Bairro = c.getString(idxBairro);
				cliente.complemento = c.getString(idxcomplemento);
				cliente.cidade = c.getString(idxcidade);
				cliente.cep = c.getString(idxcep);
				cliente.telefone1 = c.getString(idxtelefone1);
				cliente.telefone2 = c.getString(idxtelefone2);
				cliente.email = c.getString(idxemail);
				cliente.homepage = c.getString(idxhomepage);
				cliente.contato1 = c.getString(idxcontato1);
				cliente.contato2 = c.getString(idxcontato2);
				cliente.regiao = c.getString(idxregiao);
				cliente.codicaoDeVenda = c.getString(idxcodicaoDeVenda);
				cliente.segmento = c.getString(idxsegmento);
				cliente.obs = c.getString(idxobs);
				cliente.pessaoFisica = c.getInt(idxpessaoFisica);
				cliente.idNovoCliente = c.getInt(idxidNovoCliente);
				cliente.enviado = c.getInt(idxenviado);
				cliente.idOnline = c.getInt(idxidOnline);
				cliente.referencia1 = c.getString(idxreferencia1);
				cliente.referencia2 = c.getString(idxreferencia2);
				cliente.telefoneReferencia1 = c.getString(idxtelefonereferencia1);
				cliente.telefoneReferencia2 = c.getString(idxtelefonereferencia2);
				cliente.estado = c.getString(idxestado);
				cliente.pontoDeReferencia = c.getString(idxpontoDeReferencia);

				// A date that fails to parse drops only that field; the record is still added to
				// the list.
				try {
					cliente.data = Util.toDate(c.getString(idxdata));
				} catch (Exception e) {
					cliente.data = null;
				}

				clientes.add(cliente);
			} while (c.moveToNext());
		}
		// Reached only after mapping completes normally; this method has no finally block around
		// the cursor.
		c.close();
		return clientes;
	}

	/**
	 * Runs the builder's query against this repository's db, so callers building their own
	 * SQLiteQueryBuilder still use the same open handle. The selection is passed through as raw
	 * text, and selectionArgs may be null.
	 */
	public Cursor query(SQLiteQueryBuilder queryBuilder,
			String[] projection, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {

		return queryBuilder.query(db, projection, selection, selectionArgs,
				groupBy, having, orderBy);
	}

	/**
	 * Closes the shared handle if one exists; after this, every query method on the instance works
	 * on a closed database.
	 */
	public void fechar() {
		if (db != null) {
			db.close();
		}
	}

	/**
	 * Prefix search on the customer names, ordered by razaoSocial. For criterio "ab" the pattern
	 * becomes the quoted literal 'ab%' via DatabaseUtils.sqlEscapeString, which wraps the value in
	 * quotes and doubles any single quote inside it. A % or _ typed in criterio still acts as a
	 * LIKE wildcard. Exceptions are not caught: they reach the caller after the finally block
	 * runs. When the method does return, the list is never null.
	 */
	public List<NovoCliente> getListaClientesCriterio(String criterio,
			boolean fecharAoConcluir) {
		Cursor c = null;
		List<NovoCliente> clientes = null;
		try {
			SQLiteQueryBuilder query = new SQLiteQueryBuilder();
			query.setTables(this.NOME_TABELA);
			// razaoSocial is upper-cased on both sides of LIKE. fantasia is compared as stored,
			// against the upper-cased pattern.
			c = query(
					query,
					NovoCliente.colunas,
					"UPPER(razaoSocial) like(UPPER("
							+ DatabaseUtils.sqlEscapeString(criterio + "%")
							+ ")) or fantasia like(UPPER("
							+ DatabaseUtils.sqlEscapeString(criterio + "%")
							+ "))", null, null, null, "razaoSocial ASC");
			clientes = new ArrayList<NovoCliente>();

			// When nothing matches, the mapping is skipped and the empty list from above is
			// returned.
			if (c.moveToFirst()) {
				int idxrazaoSocial = c.getColumnIndex("razaoSocial");
				int idxfantasia = c.getColumnIndex("fantasia");
				int idxcnpj = c.getColumnIndex("cnpj");
				int idxie = c.getColumnIndex("ie");
				int idxendereco = c.getColumnIndex("endereco");
				int idxBairro = c.getColumnIndex("Bairro");
				int idxcomplemento = c.getColumnIndex("complemento");
				int idxcidade = c.getColumnIndex("cidade");
				int idxcep = c.getColumnIndex("cep");
				int idxtelefone1 = c.getColumnIndex("telefone1");
				int idxtelefone2 = c.getColumnIndex("telefone2");
				int idxemail = c.getColumnIndex("email");
				int idxhomepage = c.getColumnIndex("homepage");
				int idxcontato1 = c.getColumnIndex("contato1");
				int idxcontato2 = c.getColumnIndex("contato2");
				int idxregiao = c.getColumnIndex("regiao");
				int idxcodicaoDeVenda = c.getColumnIndex("codicaoDeVenda");
				int idxsegmento = c.getColumnIndex("segmento");
				int idxdata = c.getColumnIndex("data");
				int idxobs = c.getColumnIndex("obs");
				int idxpessaoFisica = c.getColumnIndex("pessaoFisica");
				int idxidNovoCliente = c.getColumnIndex("idNovoCliente");
				int idxenviado = c.getColumnIndex("enviado");
				int idxidOnline = c.getColumnIndex("idOnline");
				int idxestado = c.getColumnIndex("estado");
				int idxreferencia1 = c.getColumnIndex("referencia1");
				int idxreferencia2 = c.getColumnIndex("referencia2");
				int idxtelefonereferencia1 = c.getColumnIndex("telefoneReferencia1");
	            int idxtelefonereferencia2 = c.getColumnIndex("telefoneReferencia2");
	            int idxpontoDeReferencia = c.getColumnIndex("pontoDeReferencia");

				do {
					NovoCliente cliente = new NovoCliente();
					cliente.razaoSocial = c.getString(idxrazaoSocial);
					cliente.fantasia = c.getString(idxfantasia);
					cliente.cnpj = c.getString(idxcnpj);
					cliente.ie = c.getString(idxie);
					cliente.endereco = c.getString(idxendereco);
					cliente.Bairro = c.getString(idxBairro);
					cliente.complemento = c.getString(idxcomplemento);
					cliente.cidade = c.getString(idxcidade);
					cliente.cep = c.getString(idxcep);
					cliente.telefone1 = c.getString(idxtelefone1);
					cliente.telefone2 = c.getString(idxtelefone2);
					cliente.email = c.getString(idxemail);
					cliente.homepage = c.getString(idxhomepage);
					cliente.contato1 = c.getString(idxcontato1);
					cliente.contato2 = c.getString(idxcontato2);
					cliente.regiao = c.getString(idxregiao);
					cliente.codicaoDeVenda = c.getString(idxcodicaoDeVenda);
					cliente.segmento = c.getString(idxsegmento);
					cliente.obs = c.getString(idxobs);
					cliente.pessaoFisica = c.getInt(idxpessaoFisica);
					cliente.idNovoCliente = c.getInt(idxidNovoCliente);
					cliente.enviado = c.getInt(idxenviado);
					cliente.idOnline = c.getInt(idxidOnline);
					cliente.referencia1 = c.getString(idxreferencia1);
					cliente.referencia2 = c.getString(idxreferencia2);
					cliente.telefoneReferencia1 = c.getString(idxtelefonereferencia1);
					cliente.telefoneReferencia2 = c.getString(idxtelefonereferencia2);
					cliente.estado = c.getString(idxestado);
					cliente.pontoDeReferencia = c.getString(idxpontoDeReferencia);

					try {
						cliente.data = Util.toDate(c.getString(idxdata));
					} catch (Exception e) {
						cliente.data = null;
					}

					clientes.add(cliente);
				} while (c.moveToNext());
				// The finally block below closes the cursor as well, which also covers the
				// no-match and exception paths.
				c.close();
				Log.d("Clientes", "Busca Finalizada");
			}
		} finally {
			if (c != null) {
				c.close();
			}
			// Runs after the cursor is closed, on both the normal and the exception path.
			if (fecharAoConcluir) {
				this.fechar();
			}
		}

		return clientes;
	}

	/**
	 * Marcar como enviado através do campo enviado e do campo idOnline
	 * @param cliente
	 * @return boolean
	 * */
	public boolean setEnviado(NovoCliente cliente) {
		// Only an exception makes this false. An update that matches no row still returns true,
		// because the affected-row count is not checked.
		boolean sucesso = true;
		try {
			ContentValues valores = new ContentValues();

			// Both columns change in one update; idOnline always becomes 1 for the row, whatever
			// value it held before.
			valores.put("idOnline", 1);
			valores.put("enviado", true);
			// The numeric id is concatenated into the WHERE text rather than bound as an argument.
			db.update(NOME_TABELA, valores, "idNovoCliente="
					+ cliente.idNovoCliente, null);

		}catch(Exception ex){
			ex.printStackTrace();
			sucesso = false;
		}
		
		return sucesso;

	}

	/**
	 * If remover is set, the row is deleted. Otherwise an idNovoCliente of 0 inserts a new row and
	 * any other value updates the existing row. Returns false when an SQLException reaches the
	 * catch, the insert is refused or the update finds no row.
	 */
	public boolean salvar(NovoCliente cliente) {

		// Stays true on the delete path, because the number of deleted rows is not checked.
		boolean sucesso = true;

		try {
			// The same values are built for every branch, including delete, where they go unused.
			// idNovoCliente is not among them, so an insert leaves it to the table and an update
			// never changes it.
			ContentValues valores = new ContentValues();
			valores.put("razaoSocial", cliente.razaoSocial);
			valores.put("fantasia", cliente.fantasia);
			valores.put("cnpj", cliente.cnpj);
			valores.put("ie", cliente.ie);
			valores.put("endereco", cliente.endereco);
			valores.put("Bairro", cliente.Bairro);
			valores.put("complemento", cliente.complemento);
			valores.put("cidade", cliente.cidade);
			valores.put("cep", cliente.cep);
			valores.put("telefone1", cliente.telefone1);
			valores.put("telefone2", cliente.telefone2);
			valores.put("email", cliente.email);
			valores.put("homepage", cliente.homepage);
			valores.put("contato1", cliente.contato1);
			valores.put("contato2", cliente.contato2);
			valores.put("regiao", cliente.regiao);
			valores.put("codicaoDeVenda", cliente.codicaoDeVenda);
			valores.put("segmento", cliente.segmento);
			// data is always today's date from Util, so an update overwrites the stored date,
			// whatever cliente.data holds.
			valores.put("data", Util.getDataDeHojeParaBanco());
			valores.put("obs", cliente.obs);
			valores.put("pessaoFisica", cliente.pessaoFisica);
			valores.put("enviado", cliente.enviado);
			valores.put("idOnline", cliente.idOnline);
			valores.put("referencia1", cliente.referencia1);
			valores.put("referencia2", cliente.referencia2);
			valores.put("telefoneReferencia1", cliente.telefoneReferencia1);
			valores.put("telefoneReferencia2", cliente.telefoneReferencia2);
			valores.put("estado", cliente.estado);
			valores.put("pontoDeReferencia", cliente.pontoDeReferencia);
			if (!cliente.remover) {

				if (cliente.idNovoCliente == 0) {
					// insert returns -1 when SQLite refuses the row, which turns into false.
					sucesso = db.insert(NOME_TABELA, null, valores) != -1;
				} else {
					// The id is bound as an argument. The result is true only when at least one
					// row changed, so an id absent from the table gives false.
					sucesso = db.update(NOME_TABELA, valores, "idNovoCliente = ?",
							new String[] { String.valueOf(cliente.idNovoCliente) }) > 0;
				}
			} else {
				db.delete(NOME_TABELA, "idNovoCliente = ?",
						new String[] { String.valueOf(cliente.idNovoCliente) });
			}
		} catch (SQLException exception) {
			// Only SQLException is caught here; any other runtime exception propagates to the
			// caller.
			sucesso = false;
		}

		return sucesso;
	}

}
