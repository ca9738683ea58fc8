/*
 * Robolectric tests of the goals screen: the overall value and client goals with their percentages
 * and progress bars, the per-supplier list on the second tab, and what the screen shows with no
 * client goal or no goal row at all. Each test opens the session itself, so alterarMetas can
 * change the goals table in the dados database before abrir() builds the activity.
 */
package br.com.nx.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.nx.R;
import br.com.nx.Sessao;
import br.com.nx.auth.AutenticadorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MetasActivityTest {

    /**
     * Set for each test instance; it does not open a session.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View abrir() {
        MetasActivity activity = Robolectric.setupActivity(MetasActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The idle lets posted work fill the tabs; the tab host is returned as the root from which
        // both tabs' fields are found.
        return activity.findViewById(android.R.id.tabhost);
    }

    @Test
    public void mostraAMetaGeralEAsMetasDosFornecedores() throws Exception {
        Sessao.abrir(app);
        View tela = abrir();

        // The start date is the first of a month, in dd/MM/yyyy form.
        assertTrue(texto(tela, R.id.dataInicial).matches("01/\\d\\d/\\d{4}"));
        assertEquals("$50,000.00", texto(tela, R.id.valorMeta));
        assertEquals("$21,500.00", texto(tela, R.id.metaAtingida));
        // 21,500 / 50,000 = 43 %, and the bar shows the same whole number.
        assertEquals("43%", texto(tela, R.id.porcentagemAtingida));
        assertEquals(43, ((ProgressBar) tela.findViewById(R.id.progressoMeta)).getProgress());
        assertEquals("40", texto(tela, R.id.valorMetaCliente));
        assertEquals("18", texto(tela, R.id.metaAtingidaClientes));
        // 18 of 40 clients = 45 %.
        assertEquals("45%", texto(tela, R.id.porcentagemAtingidaCliente));
        assertEquals(45, ((ProgressBar) tela.findViewById(R.id.progressoMetaCliente)).getProgress());

        ((FragmentTabHost) tela).setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The second tab's content is the first child of tabcontent, a ListView of suppliers.
        ListView lista = (ListView) ((ViewGroup) tela.findViewById(android.R.id.tabcontent)).getChildAt(0);
        ListAdapter adapter = lista.getAdapter();
        assertEquals(2, adapter.getCount());
        View linha = adapter.getView(0, null, lista);
        assertEquals("Laticínios Serra Azul", texto(linha, R.id.txtNomeFornecedor));
        // Clients show one decimal (7 / 15 = 46.7 %), values a whole number (9,000 / 20,000 = 45
        // %).
        assertEquals("7/15 - 46.7%", texto(linha, R.id.txtMetaCliente));
        assertEquals("$9,000.00/$20,000.00 - 45%", texto(linha, R.id.txtMetaValor));
        assertEquals("Moinho Bom Grão", texto(adapter.getView(1, null, lista), R.id.txtNomeFornecedor));
    }

    /** Opens a session and changes its goals. */
    private void alterarMetas(String sql) throws Exception {
        // The session is opened first because OPEN_READWRITE opens an existing file and does not
        // create one.
        Sessao.abrir(app);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(
                "dados" + AutenticadorService.getSufixoDbFile(app)).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL(sql);
        db.close();
    }

    @Test
    public void semMetaDeClientesAMetaDeValorAparece() throws Exception {
        alterarMetas("update metas set metaCliente = null");
        View tela = abrir();

        assertEquals("$50,000.00", texto(tela, R.id.valorMeta));
        assertEquals("43%", texto(tela, R.id.porcentagemAtingida));
        // A null client goal shows as "0", while the value goal and the clients reached still
        // show.
        assertEquals("0", texto(tela, R.id.valorMetaCliente));
        assertEquals("18", texto(tela, R.id.metaAtingidaClientes));
    }

    @Test
    public void semMetaOsCamposFicamVazios() throws Exception {
        alterarMetas("delete from metas");
        View tela = abrir();

        assertEquals("", texto(tela, R.id.dataInicial));
        assertEquals("", texto(tela, R.id.valorMeta));
        assertEquals("", texto(tela, R.id.porcentagemAtingida));
        // With no goal row the fields are empty text and the bar stays at 0.
        assertEquals(0, ((ProgressBar) tela.findViewById(R.id.progressoMeta)).getProgress());
    }
}
