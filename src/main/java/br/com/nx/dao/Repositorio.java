/*
 * Builds the local SQLite storage when constructed: it defines four tables (order items, orders,
 * new clients and customer visits) in a separate "registros" database, and then opens the "dados"
 * database and attaches "registros" to it. After construction, the single connection in db can
 * read and write both files. Subclasses inherit ctx and db. Both file names end in the same suffix
 * from AutenticadorService, so the name the helper creates and the path that is attached must
 * match.
 */
package br.com.nx.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.nx.auth.AutenticadorService;

public class Repositorio {

	/**
	 * Context passed to the second constructor; it is null when the no-argument constructor is
	 * used.
	 */
	protected Context ctx;
	/**
	 * Connection to "dados" with "registros" attached. Tables in the attached file are reached
	 * with the "registros." prefix.
	 */
	protected SQLiteDatabase db;

	/**
	 * Sets neither ctx nor db and does not attach anything, so db stays null until a subclass
	 * assigns it.
	 */
	public Repositorio() {
	}

	/**
	 * The order matters. The registros file is prepared and released through the helper first, and
	 * only then is dados opened and registros attached to it.
	 */
	public Repositorio(Context context) {
		ctx = context;
		// CRIA O BANCO DE REGISTROS CASO NÃO EXISTA
		StringBuilder CREATE_ITEM = new StringBuilder();

		// Each item refers to its order by both codigoPedidoOnline and codigoPedidoOffline, so an
		// item can be matched to an order before and after the order has an online code.
		CREATE_ITEM.append("CREATE TABLE [itemPedido] (");
		CREATE_ITEM.append("[codigoPedidoOnline] INT,  ");
		CREATE_ITEM.append("[codigoPedidoOffline] INT,  ");
		CREATE_ITEM.append("[codigoProduto] INT,  ");
		CREATE_ITEM.append("[codigoPromocao] INT,  ");
		CREATE_ITEM.append("[quantidade] NUMBER(14, 4),  ");
		CREATE_ITEM.append("[precoVenda] NUMBER(14, 4),  ");
		CREATE_ITEM.append("[precoBase] NUMBER(14, 4),  ");
		CREATE_ITEM.append("[precoOriginal] NUMBER(14, 4),  ");
		// contarEstoque and contarSaldo default to 1 when an insert leaves them out.
		CREATE_ITEM.append("[contarEstoque] INT DEFAULT (1),  ");
		CREATE_ITEM.append("[contarSaldo] INT DEFAULT (1), ");
		CREATE_ITEM.append("[quantidadeParaPeco] NUMBER(14, 4)");

		CREATE_ITEM.append(");");

		StringBuilder CREATE_PEDIDO = new StringBuilder();

		CREATE_PEDIDO.append("CREATE TABLE [pedido] ( ");

		// In SQLite an INTEGER PRIMARY KEY is an alias for the rowid. Inserting a row without
		// codigoOffline therefore gives it the next key on this device.
		CREATE_PEDIDO.append(" [codigoOffline] INTEGER PRIMARY KEY,  "); // cod
																			// gerado
																			// (offline)
		CREATE_PEDIDO.append(" [codigoOnline] INT,  ");
		CREATE_PEDIDO.append(" [dataPedido] DATE,  "); // data pedido
		CREATE_PEDIDO.append(" [codigoCliente] INT,  "); // codigo cliente
		CREATE_PEDIDO.append(" [codigoCobranca] VARCHAR(2),  ");
		CREATE_PEDIDO.append(" [codigoPlanoPagamento] INT,  ");
		CREATE_PEDIDO.append(" [tipoVenda] INT,  ");
		CREATE_PEDIDO.append(" [observacao] VARCHAR(300),  ");
		CREATE_PEDIDO.append(" [tipoPagamento] VARCHAR(2),");
		CREATE_PEDIDO.append("[naturezaPedido] VARCHAR(2),  "); // natureza do
																// pedido
		CREATE_PEDIDO.append(" [status] INT DEFAULT (0),  ");
		CREATE_PEDIDO.append(" [dataTransmissao] DATE,  ");
		CREATE_PEDIDO.append(" [totalPedido] NUMBER(14, 4),");
		CREATE_PEDIDO.append(" [hashPedido] VARCHAR(255)");
		CREATE_PEDIDO.append(");");

		StringBuilder CREATE_NOVOCLIENTE = new StringBuilder();

		// idNovoCliente is the locally generated key, like codigoOffline in pedido. idOnline holds
		// the server-side code once there is one.
		CREATE_NOVOCLIENTE.append("CREATE TABLE [novosClientes] (  ");
		CREATE_NOVOCLIENTE.append("[razaoSocial] VARCHAR(150),  ");
		CREATE_NOVOCLIENTE.append("[fantasia] VARCHAR(150),  ");
		CREATE_NOVOCLIENTE.append("[cnpj] VARCHAR(30),   ");
		CREATE_NOVOCLIENTE.append("[ie] VARCHAR(20),   ");
		CREATE_NOVOCLIENTE.append("[endereco] VARCHAR(250),   ");
		CREATE_NOVOCLIENTE.append("[Bairro] VARCHAR(50), ");
		CREATE_NOVOCLIENTE.append("[estado] VARCHAR(50),  ");
		CREATE_NOVOCLIENTE.append("[complemento] VARCHAR(50),   ");
		CREATE_NOVOCLIENTE.append("[cidade] VARCHAR(50),   ");
		CREATE_NOVOCLIENTE.append("[cep] VARCHAR(20),   ");
		CREATE_NOVOCLIENTE.append("[telefone1] VARCHAR(20),  ");
		CREATE_NOVOCLIENTE.append("[telefone2] VARCHAR(20),   ");
		CREATE_NOVOCLIENTE.append("[email] VARCHAR(150),   ");
		CREATE_NOVOCLIENTE.append("[homepage] VARCHAR(150),   ");
		CREATE_NOVOCLIENTE.append("[contato1] VARCHAR(150),   ");
		CREATE_NOVOCLIENTE.append("[contato2] VARCHAR(250),   ");
		CREATE_NOVOCLIENTE.append("[regiao] VARCHAR(50),   ");
		CREATE_NOVOCLIENTE.append("[codicaoDeVenda] VARCHAR(100),   ");
		CREATE_NOVOCLIENTE.append("[segmento] VARCHAR(150),   ");
		CREATE_NOVOCLIENTE.append("[data] DATE,   ");
		CREATE_NOVOCLIENTE.append("[obs] TEXT,   ");
		CREATE_NOVOCLIENTE.append("[pessaoFisica] INT,");
		CREATE_NOVOCLIENTE.append("[idOnline] INT,   ");
		CREATE_NOVOCLIENTE
				.append("[idNovoCliente]  INTEGER PRIMARY KEY,   "); // id
																		// gerado
																		// (offline)
		CREATE_NOVOCLIENTE.append("[enviado] BOOLEAN,");

		CREATE_NOVOCLIENTE.append("[referencia1] VARCHAR(255),");
		CREATE_NOVOCLIENTE.append("[referencia2] VARCHAR(255),");
		CREATE_NOVOCLIENTE.append("[telefoneReferencia1] VARCHAR(255),");
		CREATE_NOVOCLIENTE.append("[telefoneReferencia2] VARCHAR(255),");
		CREATE_NOVOCLIENTE.append("[pontoDeReferencia] VARCHAR(255)");

		CREATE_NOVOCLIENTE.append(");");

		StringBuilder CREATE_ATENDIMENTO = new StringBuilder();

		// AUTOINCREMENT stops SQLite from reusing ids of deleted visits, which a plain INTEGER
		// PRIMARY KEY can do.
		CREATE_ATENDIMENTO
				.append("CREATE TABLE atendimento (id integer PRIMARY KEY AUTOINCREMENT NOT NULL, ");
		CREATE_ATENDIMENTO.append("id_cliente integer, ");
		CREATE_ATENDIMENTO.append("id_pedido integer,");
		CREATE_ATENDIMENTO.append("data_inicio timestamp, ");
		CREATE_ATENDIMENTO.append("data_fim timestamp,");
		CREATE_ATENDIMENTO.append("longitude varchar(50),");
		CREATE_ATENDIMENTO.append("latitude varchar(50),");
		CREATE_ATENDIMENTO.append("altitude varchar(50),");
		CREATE_ATENDIMENTO.append("obs varchar(250),");
		CREATE_ATENDIMENTO.append("status integer);");

		// The array order (item, order, new client, visit) is the order in which the statements
		// are handed to the helper.
		String[] create = new String[] { CREATE_ITEM.toString(),
				CREATE_PEDIDO.toString(), CREATE_NOVOCLIENTE.toString(),
				CREATE_ATENDIMENTO.toString() };
		String drop = "";

		// 8 is the schema version of the registros file. It is passed together with the create
		// statements and the empty drop string.
		SQLiteHelperRegistros registros = new SQLiteHelperRegistros(
				context,
				"registros" + AutenticadorService.getSufixoDbFile(context),
				8,// versão do banco de registros
				create,
				drop);
		// The helper's database is opened for writing and closed at once, so the dados connection
		// below is the only one left holding the file.
		registros.getWritableDatabase();
		registros.close();

		// MODE_PRIVATE keeps the file to this app. The ATTACH then makes the registros file
		// available to this connection under the alias registros.
		db = context.openOrCreateDatabase("dados" + AutenticadorService.getSufixoDbFile(context),Context.MODE_PRIVATE, null);

		// anexa o banco de registros
		db.execSQL("ATTACH DATABASE '"
				+ context
						.getDatabasePath(
								"registros" + AutenticadorService
										.getSufixoDbFile(context))
						.getAbsolutePath() + "' AS registros");

	}

}
