/*
 * Robolectric tests that drive the client screens end to end: the client list's text and city
 * filters, a client's detail screen with its titles and orders, the all-titles screen and the
 * new-clients list. Each test starts from a session opened in setUp, and the counts and names
 * asserted are the data that session holds. Taps are simulated on list views, and the intent each
 * tap starts is read back through proxima. menuDeContexto stands in for a long press followed by a
 * menu choice. Both helpers are public static so other test classes reuse them.
 */
package br.com.nx.clientes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.nx.R;
import br.com.nx.Sessao;
import br.com.nx.Util;
import br.com.nx.dao.RepositorioNovosClientes;
import br.com.nx.dao.RepositorioPedido;
import br.com.nx.modelo.Cliente;
import br.com.nx.modelo.ClienteLista;
import br.com.nx.modelo.NovoCliente;
import br.com.nx.modelo.Pedido;
import br.com.nx.pedidos.FaltasActivity;
import br.com.nx.presentation.view.activity.PedidoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ClientesTest {

    /**
     * Application context set in setUp and used by the tests that write orders and new clients
     * straight through the repositories.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Opened before every test so each activity reads the same starting data; tests that add
        // rows do so only after this call.
        Sessao.abrir(app);
    }

    /** Long-presses a list row and picks the context menu item shown at that position. */
    public static void menuDeContexto(ListView lista, int linha, int item) {
        // Scrolled to the row first, as a user would on a small screen.
        lista.setSelection(linha);
        // Runs the main looper's pending work so the list lays out its rows after setSelection;
        // without it getChildAt below can find no child for the row.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only visible children, so the first visible position is subtracted:
        // row 5 with row 3 first on screen is child 2.
        lista.showContextMenuForChild(lista.getChildAt(linha - lista.getFirstVisiblePosition()));
        // The context menu just shown is the latest alert dialog, so clicking its item picks the
        // menu entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Lets the click's handler and any activity start it triggers run before the caller reads
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call takes one intent off Robolectric's record of started activities, so call it once
     * per expected start, in order.
     */
    public static Intent proxima(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String nome(ListView lista, int linha) {
        // Reads the name from the adapter's ClienteLista item, not from the drawn row.
        return ((ClienteLista) lista.getAdapter().getItem(linha)).nome;
    }

    @Test
    public void clientListFiltersByTextAndCity() {
        ClientesActivity activity = Robolectric.setupActivity(ClientesActivity.class);
        ListView lista = (ListView) activity.findViewById(R.id.listaClientes);
        EditText texto = (EditText) activity.findViewById(R.id.textoCriterio);
        // Four clients are listed before any filter is set.
        assertEquals(4, lista.getAdapter().getCount());

        texto.setText("pad");
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("Padaria Estrela Ltda", nome(lista, 0));

        texto.setText("");
        ((Spinner) activity.findViewById(R.id.spinnerCidades)).setSelection(2);
        // The idle lets the spinner's selection reach its listener before the list is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("Ana Souza", nome(lista, 0));

        // A search that finds nothing in the chosen city.
        texto.setText("mer");
        // The city chosen above stays in force while text is typed, so "mer" inside that city
        // finds nothing.
        assertEquals(0, lista.getAdapter().getCount());

        texto.setText("");
        // With the text cleared the city's two clients come back; the row at position 1 belongs to
        // client code 2, sent as CODIGO.
        lista.performItemClick(null, 1, 1);
        Intent intent = proxima(activity);
        assertEquals(ClienteDetalhesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("CODIGO", 0));
    }

    @Test
    public void clientDetailsShowOrdersAndTitlesAndOpenThem() {
        // Two orders for client 2; the second is marked status 2 with online code 900 and stored
        // as sent, so the detail list holds one order of each kind.
        Pedido aberto = Sessao.salvarPedido(app, 2, 1, new int[] {20, 2, 0, 0});
        Pedido enviado = Sessao.salvarPedido(app, 2, 1, new int[] {20, 2, 0, 0});
        enviado.status = 2;
        enviado.codigoOnline = 900;
        RepositorioPedido repPedido = new RepositorioPedido(app);
        repPedido.setPedidoEnviado(enviado);
        repPedido.fechar();

        ClienteDetalhesActivity activity = Robolectric.buildActivity(ClienteDetalhesActivity.class,
                new Intent(app, ClienteDetalhesActivity.class).putExtra("CODIGO", 2)).setup().get();
        assertEquals("Padaria Estrela Ltda", activity.getTitle().toString());
        assertEquals(1, ((ListView) activity.findViewById(R.id.listaTitulosNaoVencidos)).getAdapter().getCount());
        assertEquals(2, ((ListView) activity.findViewById(R.id.listaTitulosVencidos)).getAdapter().getCount());

        ListView pedidos = (ListView) activity.findViewById(R.id.listaPedidos);
        assertEquals(2, pedidos.getAdapter().getCount());
        // The test does not rely on row order, so it finds the sent order's row by status and
        // takes 1 - that row for the other.
        int linhaEnviado = ((Pedido) pedidos.getAdapter().getItem(0)).status == 2 ? 0 : 1;
        pedidos.performItemClick(null, linhaEnviado, 0);
        Intent intent = proxima(activity);
        assertEquals(2, intent.getIntExtra("TIPO", -1));
        // A sent order opens with TIPO 2 and its offline code as PEDIDO.
        assertEquals(enviado.codigoOffline, intent.getIntExtra("PEDIDO", 0));
        pedidos.performItemClick(null, 1 - linhaEnviado, 0);
        // The open order opens with TIPO 1; this intent is kept in editar and used again at the
        // end to build the order screen.
        Intent editar = proxima(activity);
        assertEquals(1, editar.getIntExtra("TIPO", -1));
        assertEquals(aberto.codigoOffline, editar.getIntExtra("PEDIDO", 0));
        menuDeContexto(pedidos, linhaEnviado, 0);
        intent = proxima(activity);
        // The first context menu item on the sent order gives TIPO 3 and carries the whole Cliente
        // as a serializable extra, not just its code.
        assertEquals(3, intent.getIntExtra("TIPO", -1));
        assertEquals(2, ((Cliente) intent.getSerializableExtra("CLIENTE")).codigo);

        activity.findViewById(R.id.botaoNovoPedido).performClick();
        intent = proxima(activity);
        assertEquals(PedidoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("TIPO", -1));
        // The new order starts PedidoActivity with TIPO 0 and the client code as a long under
        // cliente_codigo, a different key and type from CODIGO.
        assertEquals(2L, intent.getLongExtra("cliente_codigo", 0));
        activity.findViewById(R.id.botaoFaltas).performClick();
        intent = proxima(activity);
        assertEquals(FaltasActivity.class.getName(), intent.getComponent().getClassName());
        // The shortages screen gets the client code as an int under CLIENTE.
        assertEquals(2, intent.getIntExtra("CLIENTE", 0));

        // The order screen loads the order the list opened for editing.
        PedidoActivity pedido = Robolectric.buildActivity(PedidoActivity.class, editar).setup().get();
        ((TabHost) pedido.findViewById(android.R.id.tabhost)).setCurrentTabByTag("itens");
        // The items tab of the order opened for editing lists one item.
        assertEquals(1, ((ListView) pedido.findViewById(R.id.listaDeItensDoPedido)).getAdapter().getCount());
    }

    @Test
    public void allTitlesSplitIntoOverdueAndToComeAndOpenTheClient() {
        TitulosActivity activity = Robolectric.setupActivity(TitulosActivity.class);
        ListView vencidos = (ListView) activity.findViewById(R.id.listaTitulosVencidos);
        // Two titles are overdue and two are not yet due, with totals 640 and 1260 shown as "R$"
        // plus Util.decimalToString of each.
        assertEquals(2, vencidos.getAdapter().getCount());
        assertEquals(2, ((ListView) activity.findViewById(R.id.listaTitulosNaoVencidos)).getAdapter().getCount());
        assertEquals("R$" + Util.decimalToString(640), ((TextView) activity.findViewById(R.id.txtTotalVencidos)).getText().toString());
        assertEquals("R$" + Util.decimalToString(1260), ((TextView) activity.findViewById(R.id.txtTotalAVencer)).getText().toString());

        // Picking the first menu item on the first overdue title opens that title's client, code
        // 2.
        menuDeContexto(vencidos, 0, 0);
        Intent intent = proxima(activity);
        assertEquals(ClienteDetalhesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("CODIGO", 0));
    }

    @Test
    public void newClientsListSentAndUnsentOnes() {
        // Before any order the registros tables may not exist yet.
        ListView lista = (ListView) Robolectric.setupActivity(NovosClientesActivity.class).findViewById(R.id.listaClientes);
        // The list is still empty.
        assertEquals(0, lista.getAdapter().getCount());

        RepositorioNovosClientes repNovos = new RepositorioNovosClientes(app);
        for (String razaoSocial : new String[] {"Bar do Zé", "Armazém Sul"}) {
            NovoCliente novo = new NovoCliente();
            novo.razaoSocial = razaoSocial;
            repNovos.salvar(novo);
        }
        // The first client returned by getListaClientes(0) is marked as sent; the asserts below
        // show this is "Armazém Sul".
        NovoCliente enviado = repNovos.getListaClientes(0).get(0);
        repNovos.setEnviado(enviado);
        repNovos.fechar();

        // A new activity is set up because the first one was built before these rows existed.
        lista = (ListView) Robolectric.setupActivity(NovosClientesActivity.class).findViewById(R.id.listaClientes);
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("Armazém Sul", ((NovoCliente) lista.getAdapter().getItem(0)).razaoSocial);
        assertEquals(1, ((NovoCliente) lista.getAdapter().getItem(0)).enviado);
        // The sent client is listed first with enviado 1; the unsent one follows with 0.
        assertEquals(0, ((NovoCliente) lista.getAdapter().getItem(1)).enviado);
    }
}
