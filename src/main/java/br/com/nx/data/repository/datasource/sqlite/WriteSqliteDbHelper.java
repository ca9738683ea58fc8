/*
 * SQLiteOpenHelper that creates a four-table schema for orders, order items, new customers and
 * visits at schema version 6. SQLiteOpenHelper calls onCreate the first time a database with the
 * given name is opened, and the statements run in array order. onUpgrade has an empty body, so an
 * older file opened at version 6 keeps whatever tables it already has.
 */
package br.com.nx.data.repository.datasource.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WriteSqliteDbHelper extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper as the schema version. A database file stored with a lower number
     * triggers onUpgrade, and one with a higher number triggers onDowngrade.
     */
    private static final int DB_VER = 6;
    private static final String prefix = "registros";


    /**
     * The database file name comes from the caller, so the same schema can be created under
     * several names.
     */
    public WriteSqliteDbHelper(Context contexto, String nomeBanco) {
        super(contexto, nomeBanco, null, DB_VER);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // execSQL runs a single statement, which is why each table has its own array entry.
        // onCreate is only called when a database is opened, after construction, so the field
        // initializer below has already filled the array.
        for(String line : sql) {
            db.execSQL(line);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int versaoAntiga, int novaVersao) {

    }

    /**
     * The statements are bracket-quoted SQLite DDL. pedido.codigoOffline and
     * novosClientes.idNovoCliente are INTEGER PRIMARY KEY, so they alias the rowid and get values
     * on insert. atendimento.id also uses AUTOINCREMENT, so its ids are never reused after a
     * delete.
     */
    private String sql[] = {

        "CREATE TABLE [itemPedido] ("+
    			"[codigoPedidoOnline] INT,  [codigoPedidoOffline] INT,  [codigoProduto] INT,  [codigoPromocao] INT,  [quantidade] NUMBER(14, 4),  [precoVenda] NUMBER(14, 4),  [precoBase] NUMBER(14, 4),  [precoOriginal] NUMBER(14, 4),  [contarEstoque] INT DEFAULT (1),  [contarSaldo] INT DEFAULT (1)"+
    			");",
   	  	"CREATE TABLE [pedido] ("+
   	  			"  [codigoOffline] INTEGER PRIMARY KEY,   [codigoOnline] INT,   [dataPedido] DATE, "+
   	  			"  [codigoCliente] INT,   [codigoCobranca] VARCHAR(2), "+
   	  			"  [codigoPlanoPagamento] INT,   [tipoVenda] INT,   [observacao] VARCHAR(300), " +
   	  			"  [tipoPagamento] VARCHAR(2),[naturezaPedido] VARCHAR(2), "+
   	  			"  [status] INT DEFAULT (0),   [dataTransmissao] DATE,   [totalPedido] NUMBER(14, 4), [hashPedido] VARCHAR(255)"+
   	  			");",
		"CREATE TABLE [novosClientes] ( "+
				" [razaoSocial] VARCHAR(150),  [fantasia] VARCHAR(150),  [cnpj] VARCHAR(30),  "+
				" [ie] VARCHAR(20),   [endereco] VARCHAR(250),   [Bairro] VARCHAR(50),"+
				" [estado] VARCHAR(50),  [complemento] VARCHAR(50),   [cidade] VARCHAR(50),  "+
				" [cep] VARCHAR(20),   [telefone1] VARCHAR(20),  [telefone2] VARCHAR(20),  "+
				" [email] VARCHAR(150),   [homepage] VARCHAR(150),   [contato1] VARCHAR(150),  "+
				" [contato2] VARCHAR(250),   [regiao] VARCHAR(50),   [codicaoDeVenda] VARCHAR(100),  "+
				" [segmento] VARCHAR(150),   [data] DATE,   [obs] TEXT,  "+
				" [pessaoFisica] INT,[idOnline] INT,   [idNovoCliente]  INTEGER PRIMARY KEY,  "+
				" [enviado] BOOLEAN,[referencia1] VARCHAR(255),[referencia2] VARCHAR(255),"+
				"[telefoneReferencia1] VARCHAR(255),[telefoneReferencia2] VARCHAR(255),[pontoDeReferencia] VARCHAR(255)"+
				");",
        "CREATE TABLE atendimento (" +
                "id integer PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "id_cliente integer, " +
                "id_pedido integer," +
                "data_inicio timestamp, " +
                "data_fim timestamp," +
                "longitude varchar(50)," +
                "latitude varchar(50)," +
                "altitude varchar(50)," +
                "obs varchar(250)," +
                "status integer);"
    };
}
