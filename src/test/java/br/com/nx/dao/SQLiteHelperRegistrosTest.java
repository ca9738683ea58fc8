/*
 * Checks that a registros database taken back by hand to version 1 is brought up to date when a
 * repository opens it again, and that it then accepts an order. RepositorioPedido first creates
 * the current file; the test strips tables and columns, stamps version 1 and reopens.
 */
package br.com.nx.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import br.com.nx.Sessao;
import br.com.nx.auth.AutenticadorService;
import br.com.nx.modelo.ItemPedido;
import br.com.nx.modelo.Mercadoria;
import br.com.nx.modelo.Pedido;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SQLiteHelperRegistrosTest {

    @Test
    public void umBancoDaVersao1EAtualizadoERecebeUmPedido() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Sessao.abrir(app);
        // Opening and closing a repository creates the registros file, so there is a current file
        // to take back.
        new RepositorioPedido(app).fechar();
        // Takes the version 8 registros back to version 1: without what steps 2, 3, 6 and 8 add.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(
                "registros" + AutenticadorService.getSufixoDbFile(app)).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("drop table atendimento");
        db.execSQL("alter table pedido drop hashPedido");
        db.execSQL("alter table itemPedido drop quantidadeParaPeco");
        for (String coluna : new String[] { "estado", "referencia1", "referencia2", "telefoneReferencia1",
                "telefoneReferencia2", "pontoDeReferencia" }) {
            db.execSQL("alter table novosClientes drop " + coluna);
        }
        // Marks the file as version 1 so the next open finds an old database.
        db.setVersion(1);
        db.close();

        RepositorioPedido repositorio = new RepositorioPedido(app);
        Pedido pedido = new Pedido();
        pedido.codigoCliente = 1;
        ItemPedido item = new ItemPedido(new Mercadoria(10, "Arroz", 50, 25.0, 0), null, false);
        item.valorVenda = 25.0;
        pedido.getListaItens().add(item);
        assertTrue(repositorio.salvar(pedido));

        // The hash survives a save and reload only if the hashPedido column is back.
        assertEquals(pedido.hashPedido, repositorio.getPedido(pedido.codigoOffline).hashPedido);
        assertEquals(1, new RepositorioItemPedido(app).getItensParaEnvio(pedido.codigoOffline).size());
        // The "registros." prefix queries that database by schema name through the repository's
        // connection; the query fails unless the dropped columns and atendimento table are back,
        // and it is closed at once since only success matters.
        repositorio.db.rawQuery("select n.estado, n.pontoDeReferencia, a.id from registros.novosClientes n,"
                + " registros.atendimento a", null).close();
    }
}
