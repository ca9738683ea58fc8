package br.com.nx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ArrayAdapter;

import br.com.nx.dao.RepositorioCliente;
import br.com.nx.modelo.Cliente;
import br.com.nx.modelo.Mercadoria;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.List;

/** Public calls nothing calls yet: faults F11, F14 and F17. */
@RunWith(RobolectricTestRunner.class)
public class ChamadasPublicasTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listaDeClientesLeTodasAsSuasColunas() throws Exception {
        Sessao.abrir(app);
        List<Cliente> clientes = new RepositorioCliente(app).getListaClientes();

        assertEquals(4, clientes.size());
        assertEquals("Ana Souza", clientes.get(0).nome);
        assertEquals("MG", clientes.get(1).estado);
        assertEquals("compras@mercadocentral.example", clientes.get(2).email);
    }

    @Test
    public void temImagemSoQuandoHaImagemDoProduto() throws Exception {
        File pasta = new File(app.getExternalFilesDir(null), "imagens/10");
        assertTrue(pasta.mkdirs() && new File(pasta, "1.jpg").createNewFile());
        Mercadoria com = new Mercadoria();
        com.codigo = 10;
        Mercadoria sem = new Mercadoria();
        sem.codigo = 11;

        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        com.verificarSeTemImagem(new ArrayAdapter<String>(app, 0), app);
        sem.verificarSeTemImagem(new ArrayAdapter<String>(app, 0), app);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(com.temImagem);
        assertFalse(sem.temImagem);
    }

    @Test
    public void md5GuardaOsZerosAEsquerda() {
        assertEquals("0000000018e6137ac2caab16074784a6", Util.md5("jk8ssl"));
    }
}
