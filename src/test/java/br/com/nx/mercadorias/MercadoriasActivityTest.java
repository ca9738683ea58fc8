/*
 * Robolectric tests of the product catalog: how the listed price follows the sale condition picked
 * in a dialog, the checks that dialog makes, a product's detail and promotion tabs, and the
 * latest-arrivals list in both orders. Most tests start from leite(), which filters the catalog to
 * the one milk product at its base price R$54.00. condicao() drives the condition dialog. Prices
 * are read from row views the adapter builds on demand, so no layout or scrolling is needed.
 */
package br.com.nx.mercadorias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.nx.R;
import br.com.nx.Sessao;
import br.com.nx.auth.AutenticadorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MercadoriasActivityTest {

    @Before
    public void setUp() throws Exception {
        Sessao.abrir(RuntimeEnvironment.getApplication());
    }

    /** The text of view id in row linha of the list. */
    private static String texto(ListView lista, int linha, int id) {
        // Builds a fresh row view from the adapter instead of reading a laid-out child, which
        // works for any row without layout.
        return ((TextView) lista.getAdapter().getView(linha, null, lista).findViewById(id)).getText().toString();
    }

    private static String preco(Activity activity) {
        return texto((ListView) activity.findViewById(R.id.listaMercadorias), 0, R.id.precoMercadoria);
    }

    /** Opens the condition dialog, taps the row (none when -1) and presses the button. */
    private static Dialog condicao(Activity activity, int linha, int botao) {
        activity.findViewById(R.id.botaoCondicao).performClick();
        Dialog dialogo = ShadowDialog.getLatestDialog();
        ListView lista = (ListView) dialogo.findViewById(R.id.listaDeCondicoesDeVenda);
        if (linha >= 0) {
            // Passes a row view built by the adapter as the clicked view, with linha as both
            // position and id.
            lista.performItemClick(lista.getAdapter().getView(linha, null, lista), linha, linha);
        }
        dialogo.findViewById(botao).performClick();
        // Lets work posted by the button's handler finish before the caller reads the price.
        shadowOf(Looper.getMainLooper()).idle();
        return dialogo;
    }

    private static MercadoriasActivity leite() {
        MercadoriasActivity activity = Robolectric.setupActivity(MercadoriasActivity.class);
        ((EditText) activity.findViewById(R.id.textoFiltro)).setText("leite");
        assertEquals(1, ((ListView) activity.findViewById(R.id.listaMercadorias)).getAdapter().getCount());
        // With no condition chosen, the base price R$54.00 is shown.
        assertEquals("R$54.00", preco(activity));
        return activity;
    }

    @Test
    public void priceFollowsTheChosenCondition() throws Exception {
        MercadoriasActivity activity = leite();
        // AVISTA takes 2 % off.
        condicao(activity, 0, R.id.botaoOk);
        // 54.00 × 0.98 = 52.92.
        assertEquals("R$52.92", preco(activity));
        // BOLETO 28 DIAS adds 1.5 %.
        condicao(activity, 1, R.id.botaoOk);
        // 54.00 × 1.015 = 54.81, so the new condition applies to the base price, not to the 52.92
        // shown before (52.92 × 1.015 would be 53.71).
        assertEquals("R$54.81", preco(activity));
    }

    @Test
    public void conditionDialogChecks() throws Exception {
        MercadoriasActivity activity = leite();
        Dialog dialogo = condicao(activity, -1, R.id.botaoOk);
        // OK with no row tapped leaves the dialog open and shows an alert with this message.
        assertTrue(dialogo.isShowing());
        assertEquals("Selecione uma condição de venda!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        dialogo.findViewById(R.id.botaoCancelar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling applies no condition, so the base price stays.
        assertEquals("R$54.00", preco(activity));

        condicao(activity, 0, R.id.botaoOk);
        condicao(activity, 1, R.id.botaoCancelar);
        // Cancel after tapping row 1 keeps the condition chosen earlier: still 52.92, not 54.81.
        assertEquals("R$52.92", preco(activity));
        // An OK after a cancel is taken.
        condicao(activity, 1, R.id.botaoOk);
        assertEquals("R$54.81", preco(activity));
    }

    @Test
    public void productShowsDetailsAndPromotionBands() throws Exception {
        MercadoriasActivity catalogo = leite();
        condicao(catalogo, 0, R.id.botaoOk);
        ListView lista = (ListView) catalogo.findViewById(R.id.listaMercadorias);
        lista.performItemClick(null, 0, 0);
        MercadoriaActivity activity = Robolectric.buildActivity(MercadoriaActivity.class,
                shadowOf(catalogo).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10 - Leite integral 1L cx 12", ((TextView) activity.findViewById(R.id.textoDecricaoMercadoria)).getText().toString());
        // The detail price is the AVISTA price, 52.92.
        assertEquals("52.92", ((TextView) activity.findViewById(R.id.textoPreco)).getText().toString());
        // 4.41 × 12 = 52.92.
        assertEquals("4.41", ((TextView) activity.findViewById(R.id.textoPrecoUnitario)).getText().toString());

        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView promocoes = (ExpandableListView) activity.findViewById(R.id.listaPromocoes);
        assertTrue(promocoes.isGroupExpanded(0));
        // The first promotion group is already expanded and holds five bands.
        assertEquals(5, promocoes.getExpandableListAdapter().getChildrenCount(0));
        // "Semana do leite": 3 % off from 11 to 20 units, on the price without the condition.
        View faixa = promocoes.getExpandableListAdapter().getChildView(0, 1, false, null, promocoes);
        assertEquals("de 11.00 a 20.00 itens", ((TextView) faixa.findViewById(R.id.textoLimitesPromocao)).getText().toString());
        // 54.00 × 0.97 = 52.38; the AVISTA price would give 51.33.
        assertEquals("R$ 52.38", ((TextView) faixa.findViewById(R.id.textoValor)).getText().toString());
    }

    @Test
    public void arrivalsInBothOrders() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath(
                "dados" + AutenticadorService.getSufixoDbFile(RuntimeEnvironment.getApplication())), null);
        // Moves product 11's last arrival to two days ago in the dados database before the screen
        // loads.
        db.execSQL("update mercadoria set ultimaEntrada = date('now', '-2 days') where codigo = 11");
        db.close();
        UltimasEntradasActivity activity = Robolectric.setupActivity(UltimasEntradasActivity.class);
        ListView lista = (ListView) activity.findViewById(R.id.listaEntradas);
        // In the default order product 11 comes after 20 and before 10; sorting by description
        // moves it last.
        assertEquals("20 11 10", codigos(lista));
        activity.findViewById(R.id.ordemDescricao).performClick();
        assertEquals("20 10 11", codigos(lista));
    }

    private static String codigos(ListView lista) {
        // Joins the code column of every row with single spaces, such as "20 11 10".
        String codigos = "";
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            codigos += (i > 0 ? " " : "") + texto(lista, i, R.id.codigoMercadoria);
        }
        return codigos;
    }
}
