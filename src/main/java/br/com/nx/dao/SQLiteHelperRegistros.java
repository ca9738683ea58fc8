/*
 * Creates and migrates the database behind a SQLiteOpenHelper. SQLiteOpenHelper calls onCreate
 * when the database does not exist yet and onUpgrade when the stored version is lower than
 * versaoBanco. onCreate runs the supplied create scripts in order. onUpgrade applies schema steps
 * guarded by the old version number.
 */
package br.com.nx.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Cria ou atualiza o banco de dados, dependendo do parametro enviado
 * 
 * 
 */
public class SQLiteHelperRegistros extends SQLiteOpenHelper {
	/**
	 * * variaveis de classe para exibir os logs n dispositivo
	 */
	private static final String CATEGORIA = "nx-vendas";

	/**
	 * Variaveis que armazenam sql
	 */
	private String[] scriptSQLCreate;
	private String scriptSQLDelete;

	public SQLiteHelperRegistros(Context context, String nomeBanco,
			int versaoBanco, String[] scriptSQLCreate, String scriptSQLDelete) {

		// Passing null as the cursor factory makes the helper use the default cursors.
		super(context, nomeBanco, null, versaoBanco);
		this.scriptSQLCreate = scriptSQLCreate;
		this.scriptSQLDelete = scriptSQLDelete;

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		Log.i("SQL", "Criando banco com sql");


		// Scripts run in array order, one statement per entry, so a table must come before any
		// later script that depends on it.
		int qtdeScripts = scriptSQLCreate.length;

		for (int i = 0; i < qtdeScripts; i++) {
			String sql = scriptSQLCreate[i];

			Log.i("CATEGORIA", sql);
			// Executa o script de criação do banco
			db.execSQL(sql);
			Log.d("SQL", "Script:" + sql);
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int versaoAntiga, int novaVersao) {

		Log.w("SQL", "Atualizando da versão " + versaoAntiga + " para "
				+ novaVersao + ". Todos os registros serão deletados.");

		String sqlUpdate1to2[] = {
				"alter table novosClientes Add estado VARCHAR(50);",
				"alter table novosClientes Add referencia1 VARCHAR(255);",
				"alter table novosClientes Add referencia2 VARCHAR(255);",
				"alter table novosClientes Add telefoneReferencia1 VARCHAR(255);",
				"alter table novosClientes Add telefoneReferencia2 VARCHAR(255);",
				"alter table novosClientes Add pontoDeReferencia VARCHAR(255); " };

		// Each step runs for every upgrade that starts below its version.
		if (versaoAntiga < 2) {

			for (String linha : sqlUpdate1to2) {

				
				// SQLiteOpenHelper runs onUpgrade inside a transaction, so a failing statement
				// here rolls back every step, and the stored version is left unchanged.
				db.execSQL(linha);
			}

		}

		// The steps add up. An upgrade from version 2 to 8 creates atendimento, adds hashPedido
		// and adds quantidadeParaPeco, and it skips the novosClientes alterations. Versions 4, 5
		// and 7 have no step of their own.
		if (versaoAntiga < 3) {

			db.execSQL("CREATE TABLE atendimento (id integer PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+ " id_cliente integer, id_pedido integer,"
					+ "data_inicio timestamp, data_fim timestamp,"
					+ "longitude varchar(50),latitude varchar(50),"
					+ "altitude varchar(50),obs varchar(250),status integer);");

		}

		if (versaoAntiga < 6) {
			db.execSQL("alter table pedido Add hashPedido VARCHAR(255);");
		}

		if (versaoAntiga < 8) {
			db.execSQL("ALTER TABLE itemPedido ADD quantidadeParaPeco NUMBER(14, 4);");
		}

	}
}
