package br.com.nx.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import br.com.nx.R;
import br.com.nx.Sessao;
import br.com.nx.dao.RepositorioCliente;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    @Test
    public void abreUmPedidoNovo() {
        PedidoActivity activity = abrir(app, 0, 1, 0);
        esperar(activity, 20);
        assertEquals("Pedido: Mercado Central", activity.getTitle().toString());
        assertEquals(3, ((Spinner) activity.findViewById(R.id.spinnerListaCondicoesDeVenda)).getCount());
    }
}
