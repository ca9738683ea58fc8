/*
 * Robolectric tests that call repository and model methods directly, outside any screen. Three of
 * them first start a session with Sessao.abrir, which loads the seed database, and then check the
 * counts and fields read back. One creates an image file on external storage and runs the image
 * check with AsyncTask work executed inline.
 */
package br.com.nx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ArrayAdapter;

import br.com.nx.dao.RepositorioCliente;
import br.com.nx.dao.RepositorioCondicaoDeVenda;
import br.com.nx.dao.RepositorioMercadoria;
import br.com.nx.dao.RepositorioPromocaoItem;
import br.com.nx.modelo.Cliente;
import br.com.nx.modelo.ItemPedido;
import br.com.nx.modelo.Mercadoria;
import br.com.nx.modelo.MercadoriaLista;
import br.com.nx.modelo.Promocao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Public calls nothing calls yet, and the faults found in them. */
@RunWith(RobolectricTestRunner.class)
public class ChamadasPublicasTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listaDeClientesLeTodasAsSuasColunas() throws Exception {
        Sessao.abrir(app);
        List<Cliente> clientes = new RepositorioCliente(app).getListaClientes();

        // The order matters, because each index is checked against a different column of a
        // different seeded client.
        assertEquals(4, clientes.size());
        assertEquals("Ana Souza", clientes.get(0).nome);
        assertEquals("MG", clientes.get(1).estado);
        assertEquals("compras@mercadocentral.example", clientes.get(2).email);
    }

    @Test
    public void temImagemSoQuandoHaImagemDoProduto() throws Exception {
        File pasta = new File(app.getExternalFilesDir(null), "imagens/10");
        // Creates a folder named after product code 10 with one image in it, while code 11 gets
        // none, so only the first should be flagged.
        assertTrue(pasta.mkdirs() && new File(pasta, "1.jpg").createNewFile());
        Mercadoria com = new Mercadoria();
        com.codigo = 10;
        Mercadoria sem = new Mercadoria();
        sem.codigo = 11;

        // AsyncTask work runs on the calling thread, and idling the main looper then delivers the
        // posted results before the flags are read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        com.verificarSeTemImagem(new ArrayAdapter<String>(app, 0), app);
        sem.verificarSeTemImagem(new ArrayAdapter<String>(app, 0), app);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(com.temImagem);
        assertFalse(sem.temImagem);
    }

    @Test
    public void promocoesPorCodigoEItensDePromocao() throws Exception {
        Sessao.abrir(app);
        Cursor itens = new RepositorioPromocaoItem(app).getCursor();
        assertEquals(2, itens.getCount());
        itens.close();

        Promocao promocao = new Promocao();
        promocao.setCodigo(1);
        Promocao mesma = new Promocao();
        mesma.setCodigo(1);
        // Two promotions with the same code count as one element of a set, so equals and hashCode
        // go by the code.
        assertEquals(1, new HashSet<>(Arrays.asList(promocao, mesma)).size());

        MercadoriaLista semPromocoes = new MercadoriaLista();
        assertFalse(semPromocoes.isPromocao(1));
        // An empty promotions string must yield no codes, not one empty code.
        semPromocoes.promocoes = "";
        assertEquals(0, semPromocoes.getListaCodigosPromocoes().length);
    }

    @Test
    public void itemDoPedidoSemAliquotaEUriDoItem() throws Exception {
        Sessao.abrir(app);
        ItemPedido item = new ItemPedido(new RepositorioMercadoria(app).buscarMercadoria(10),
                new RepositorioCondicaoDeVenda(app).getListaCondicoesDeVenda(null).get(0), false);
        // With no tax rate, the price with tax equals the unit price exactly, at a delta of zero.
        assertEquals(item.getValorVendaUnitario(), item.getValorVendaUnitarioComImposto(), 0);
        assertEquals("content://br.com.nx.provider.ItemPedido/itensPedido/5", ItemPedido.ItensPedido.getUriId(5).toString());
    }

    @Test
    public void md5GuardaOsZerosAEsquerda() {
        // The expected digest begins with zeros, so the hex text must keep them to reach 32
        // characters.
        assertEquals("0000000018e6137ac2caab16074784a6", Util.md5("jk8ssl"));
    }
}
