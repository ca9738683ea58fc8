/*
 * Robolectric tests of the order screens. The orders list opens each order according to its status
 * and offers printing only when the setting allows it. The returns screen is filtered by a date
 * range and opens shortage and return dialogs. The shortages screen opens its detail and the
 * client. menuDeContexto and proxima come from ClientesTest. data() turns a day offset from today
 * into the date text the fields take.
 */
package br.com.nx.pedidos;

import static br.com.nx.clientes.ClientesTest.menuDeContexto;
import static br.com.nx.clientes.ClientesTest.proxima;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.nx.R;
import br.com.nx.Sessao;
import br.com.nx.Util;
import br.com.nx.clientes.ClienteDetalhesActivity;
import br.com.nx.dao.RepositorioPedido;
import br.com.nx.dialogos.DialogoDevolucoes;
import br.com.nx.dialogos.DialogoFalta;
import br.com.nx.dialogos.DialogoImprimirPedido;
import br.com.nx.modelo.Pedido;
import br.com.nx.presentation.view.activity.PedidoActivity;
import br.com.nx.presentation.view.activity.PedidoActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PedidosTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Sessao.abrir(app);
    }

    @Test
    public void ordersListOpensByStatusAndPrints() {
        // One saved order for client 1 and one for client 4, the second marked ESTADO_TRANSMITIDO
        // and stored as sent.
        Pedido aberto = Sessao.salvarPedido(app, 1, 1, new int[] {20, 2, 0, 0});
        Pedido enviado = Sessao.salvarPedido(app, 4, 1, new int[] {20, 2, 0, 0});
        enviado.status = Pedido.ESTADO_TRANSMITIDO;
        RepositorioPedido repPedido = new RepositorioPedido(app);
        repPedido.setPedidoEnviado(enviado);
        repPedido.fechar();

        PedidosActivity activity = Robolectric.setupActivity(PedidosActivity.class);
        ListView lista = (ListView) activity.findViewById(R.id.listaPedidos);
        assertEquals(2, lista.getAdapter().getCount());
        // The test does not rely on row order, so the saved order's row is found by status; the
        // sent one is at 1 - that row.
        int linhaAberto = ((Pedido) lista.getAdapter().getItem(0)).status == Pedido.ESTADO_SALVO ? 0 : 1;
        TextView nome = (TextView) lista.getAdapter().getView(linhaAberto, null, lista).findViewById(R.id.nomeCliente);
        // The saved order was made for client 1, named "Mercado Central Ltda".
        assertEquals("Mercado Central Ltda", nome.getText().toString());

        lista.performItemClick(null, linhaAberto, 0);
        Intent intent = proxima(activity);
        assertEquals(PedidoActivity.class.getName(), intent.getComponent().getClassName());
        // A saved order opens for editing with TIPO 1, and a sent one with TIPO 2, the same values
        // the client detail screen uses.
        assertEquals(1, intent.getIntExtra("TIPO", -1));
        assertEquals(aberto.codigoOffline, intent.getIntExtra("PEDIDO", 0));
        lista.performItemClick(null, 1 - linhaAberto, 0);
        intent = proxima(activity);
        assertEquals(2, intent.getIntExtra("TIPO", -1));
        assertEquals(enviado.codigoOffline, intent.getIntExtra("PEDIDO", 0));

        // Printing is off for joao: a long press offers nothing.
        lista.showContextMenuForChild(lista.getChildAt(linhaAberto));
        // No alert dialog has been shown at all, so no menu appeared.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Turns the print setting on, after which the first menu item opens the print dialog.
        PedidoActivityTest.configurar(app, "ativarImpressaoDePedidos", "1");
        menuDeContexto(lista, linhaAberto, 0);
        DialogoImprimirPedido imprimir = (DialogoImprimirPedido) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(imprimir.isShowing());
        // The printed text includes today's date in Util.dateToString form.
        assertTrue(shadowOf(imprimir).getMessage().toString().contains("Data: " + Util.dateToString(new Date())));
    }

    /**
     * data(-7) is today's date moved back seven days; Calendar.add carries across month and year
     * ends.
     */
    private static String data(int dias) {
        Calendar calendario = Calendar.getInstance();
        calendario.add(Calendar.DATE, dias);
        return Util.dateToString(calendario.getTime());
    }

    @Test
    public void returnsOfAPeriodOpenShortagesAndReturns() {
        RetornosActivity activity = Robolectric.setupActivity(RetornosActivity.class);
        ExpandableListView lista = (ExpandableListView) activity.findViewById(R.id.listaRetornos);
        // The screen first shows three groups.
        assertEquals(3, lista.getExpandableListAdapter().getGroupCount());

        ((EditText) activity.findViewById(R.id.dataInicial)).setText(data(-7));
        ((EditText) activity.findViewById(R.id.dataFinal)).setText(data(-3));
        activity.findViewById(R.id.botaoBuscar).performClick();
        // From seven to three days ago only one group remains.
        assertEquals(1, lista.getExpandableListAdapter().getGroupCount());

        ((EditText) activity.findViewById(R.id.dataInicial)).setText(data(-30));
        ((EditText) activity.findViewById(R.id.dataFinal)).setText(data(0));
        activity.findViewById(R.id.botaoBuscar).performClick();
        // Ordered by client name: order 5001 of Mercado Central is second, with shortages and returns.
        assertEquals(2, lista.getExpandableListAdapter().getChildrenCount(1));
        lista.expandGroup(1);
        // With group 0 collapsed, group 1 sits at flat position 1 and its children at 2 and 3, so
        // position 2 opens the shortages and position 3 the returns.
        lista.performItemClick(null, 2, 0);
        DialogoFalta falta = (DialogoFalta) ShadowDialog.getLatestDialog();
        assertEquals(1, ((ListView) falta.findViewById(R.id.listaItensFaltas)).getAdapter().getCount());
        lista.performItemClick(null, 3, 0);
        Dialog devolucoes = ShadowDialog.getLatestDialog();
        // The returns dialog for that order holds one group.
        assertEquals(1, ((ExpandableListView) devolucoes.findViewById(R.id.listaDevolucoes)).getExpandableListAdapter().getGroupCount());

        // An order without returns.
        devolucoes = new DialogoDevolucoes(activity, 5002, "Empório Minas Ltda");
        assertEquals(0, ((ExpandableListView) devolucoes.findViewById(R.id.listaDevolucoes)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void shortagesOpenDetailsAndTheClient() {
        FaltasActivity activity = Robolectric.setupActivity(FaltasActivity.class);
        ListView lista = (ListView) activity.findViewById(R.id.listaNovasEntradas);
        // One shortage entry is listed.
        assertEquals(1, lista.getAdapter().getCount());
        lista.performItemClick(null, 0, 0);
        DialogoFalta falta = (DialogoFalta) ShadowDialog.getLatestDialog();
        assertEquals(1, ((ListView) falta.findViewById(R.id.listaItensFaltas)).getAdapter().getCount());
        TextView cliente = (TextView) falta.getWindow().getDecorView().findViewById(android.R.id.title);
        // The client name appears in the dialog's own title view, read from its decor view, and
        // that view is visible.
        assertTrue(cliente.isShown());
        assertEquals("Mercado Central Ltda", cliente.getText().toString());

        menuDeContexto(lista, 0, 0);
        Intent intent = proxima(activity);
        assertEquals(ClienteDetalhesActivity.class.getName(), intent.getComponent().getClassName());
        // The first context menu item opens the detail screen of client code 1.
        assertEquals(1, intent.getIntExtra("CODIGO", 0));
    }
}
