package br.com.nx.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.nx.R;
import br.com.nx.Sessao;
import br.com.nx.dao.RepositorioCliente;
import br.com.nx.dao.RepositorioItemPedido;
import br.com.nx.dao.RepositorioPedido;
import br.com.nx.modelo.Mercadoria;
import br.com.nx.modelo.Pedido;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PedidoActivityTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Sessao.abrir(app);
    }

    /** Starts the order screen as the client screen will: client, its code, TIPO and PEDIDO. */
    static PedidoActivity abrir(Context app, int tipo, long cliente, int pedido) {
        Intent intent = new Intent(app, PedidoActivity.class)
                .putExtra("CLIENTE", new RepositorioCliente(app).buscarCliente(cliente, true))
                .putExtra("cliente_codigo", cliente).putExtra("TIPO", tipo).putExtra("PEDIDO", pedido);
        PedidoActivity activity = Robolectric.buildActivity(PedidoActivity.class, intent).setup().get();
        esperar(activity, 0);
        return activity;
    }

    /** Runs the main looper for a while, so background work (RxJava, AsyncTask) can report. */
    static void esperar(PedidoActivity activity, int vezes) {
        for (int i = 0; i <= vezes; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Opens the products tab and waits for its list. */
    static ListView produtos(PedidoActivity activity) {
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("produtos");
        ListView lista = activity.findViewById(R.id.listaDeMercadorias);
        for (int i = 0; i < 100 && (lista.getAdapter() == null || lista.getAdapter().getCount() == 0); i++) {
            esperar(activity, 0);
        }
        return lista;
    }

    /** The product's position in the list. */
    static int posicao(ListView lista, int codigo) {
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            if (((Mercadoria) lista.getAdapter().getItem(i)).codigo == codigo) {
                return i;
            }
        }
        throw new AssertionError("produto " + codigo);
    }

    /** Taps the product's row and returns the item dialog it opens. */
    static Dialog clicarProduto(ListView lista, int codigo) {
        int i = posicao(lista, codigo);
        lista.performItemClick(lista.getAdapter().getView(i, null, lista), i, i);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Types the quantity (and price, when given) in the item dialog, as a user would after
     *  tapping each field, and presses its Salvar. */
    static void salvarItem(Dialog dialogo, String quantidade, String preco) {
        dialogo.findViewById(R.id.textoQuantidade).requestFocus();
        ((EditText) dialogo.findViewById(R.id.textoQuantidade)).setText(quantidade);
        if (preco != null) {
            dialogo.findViewById(R.id.textoPrecoDeVenda).requestFocus();
            ((EditText) dialogo.findViewById(R.id.textoPrecoDeVenda)).setText(preco);
        }
        dialogo.findViewById(R.id.botaoSalvar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the order's Salvar and returns the message of the dialog it shows. */
    static String salvarPedido(PedidoActivity activity) {
        activity.findViewById(R.id.botaoSalvar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return mensagem();
    }

    static String mensagem() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void pedidoNovo() {
        PedidoActivity activity = abrir(app, 0, 1, 0);
        esperar(activity, 20);
        assertEquals("Pedido: Mercado Central", activity.getTitle().toString());
        assertEquals(3, ((Spinner) activity.findViewById(R.id.spinnerListaCondicoesDeVenda)).getCount());
        assertEquals(3, ((Spinner) activity.findViewById(R.id.spinnerListaFormasPagamento)).getCount());

        ListView lista = produtos(activity);
        View linha = lista.getAdapter().getView(posicao(lista, 10), null, lista);
        assertEquals("120.0", ((TextView) linha.findViewById(R.id.estoqueMercadoria)).getText().toString());
        assertEquals("R$ 52.92", ((TextView) linha.findViewById(R.id.precoMercadoria)).getText().toString());

        // A new item starts at one sales multiple, shown in its field (L5).
        Dialog dialogo = clicarProduto(lista, 21);
        assertEquals("2.00", ((EditText) dialogo.findViewById(R.id.textoQuantidade)).getText().toString());
        salvarItem(dialogo, "3", null);
        assertEquals("Multiplo inválido!", mensagem());
        dialogo.findViewById(R.id.botaoCancelar).performClick();

        dialogo = clicarProduto(lista, 10);
        salvarItem(dialogo, "121", null);
        assertEquals("Estoque insuficiente!", mensagem());
        // A price out of the limits is refused and the list price kept.
        salvarItem(dialogo, "10", "1");
        assertEquals("Valor fora do limite permitido!", mensagem());
        assertFalse(dialogo.isShowing());
        // The item list and totals are refreshed, and the product's row is ticked (F1, F3); the
        // tax is rounded to cents per unit: 52.92 + 2.86 = 55.78 (F4).
        assertEquals("R$529.20", ((TextView) activity.findViewById(R.id.textoTotalPedido)).getText().toString());
        assertEquals("R$557.80", ((TextView) activity.findViewById(R.id.textoTotalPedidoComImposto)).getText().toString());
        linha = lista.getAdapter().getView(posicao(lista, 10), null, lista);
        assertEquals(View.VISIBLE, linha.findViewById(R.id.itemNoPedido).getVisibility());

        assertEquals("Pedido salvo com sucesso!", salvarPedido(activity));
        RepositorioPedido repositorio = new RepositorioPedido(app);
        Pedido pedido = repositorio.getPedido(1);
        assertEquals(1, pedido.status);
        assertEquals(529.2, pedido.totalPedido, 0.001);
        assertEquals(1, new RepositorioItemPedido(app).getItens(1, null, null).size());

        abrir(app, 0, 2, 0);
        assertEquals("Este cliente possui R$640.00 em titulos atrasados!", mensagem());
    }
}
