/*
 * Exercises AutenticadorService against a server process started once for the whole class. It
 * covers server login with right and wrong passwords and an unreachable address, local login after
 * a server login, and the primary server lookup. Each login records the listener's callbacks as
 * short strings in a list, and the tests compare that list with the expected sequence. Server
 * logins are asynchronous, so the helper polls the main looper until two events arrive.
 */
package br.com.nx.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import br.com.nx.Configuracoes;
import br.com.nx.auth.model.UsuarioParaLogin;
import br.com.nx.auth.model.UsuarioServidor;
import br.com.nx.sync.WebServicePrimario;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servidor.ServidorProcesso;

@RunWith(RobolectricTestRunner.class)
public class AutenticadorServiceTest {

    private static String servidor;
    private Application app;
    private final List<String> eventos = new ArrayList<>();

    @BeforeClass
    public static void iniciarServidor() throws Exception {
        // One server serves every test, and its base address is also the URL expected back in the
        // stored user.
        servidor = ServidorProcesso.iniciar();
    }

    @AfterClass
    public static void pararServidor() {
        ServidorProcesso.parar();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // This is set before every test because one test points it at an unreachable port.
        ConfiguracoesServidor.setEnderecoNxAdmin(servidor + "/app/servidorV2");
    }

    /** Logs in against the server and waits for the last event. */
    public static List<String> autenticarNoServidor(Application app, String login, String senha) {
        List<String> eventos = new ArrayList<>();
        AutenticadorService servico = servico(app, eventos);
        servico.autenticarNoServidor(app, usuario(login, senha));
        // Polling stops at two events or after 300 rounds of 50 ms, about 15 seconds. Each server
        // login asserted here yields a start event and one result event.
        for (int i = 0; i < 300 && eventos.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return eventos;
    }

    private static AutenticadorService servico(Application app, final List<String> eventos) {
        // Each call gets a fresh service, so listeners never mix between logins.
        AutenticadorService servico = new AutenticadorService(app);
        servico.setEventsListen(new AutenticadorEvents() {
            public void onIniciaAutenticacao() { eventos.add("iniciaLocal"); }
            // The assertions expect the user's text form to be its login.
            public void onUsuarioAutenticado(UsuarioServidor usuario) { eventos.add("autenticado " + usuario); }
            public void onIniciaAutenticacaoServidor() { eventos.add("iniciaServidor"); }
            public void onFalhaAutenticacaoLocal() { eventos.add("falhaLocal"); }
            public void onFalhaAutenticacaoServidor() { eventos.add("falhaServidor"); }
            public void onAcessoNegadoAutencaicaoServidor() { eventos.add("acessoNegado"); }
            public void onUsuarioRegistrado() { eventos.add("registrado"); }
            public void onMenssagem(String message) { eventos.add(message); }
        });
        return servico;
    }

    private static UsuarioParaLogin usuario(String login, String senha) {
        UsuarioParaLogin usuario = new UsuarioParaLogin();
        usuario.setLogin(login);
        usuario.setSenha(senha);
        return usuario;
    }

    @Test
    public void serverLoginStoresTheUserAndTheSettings() {
        assertEquals(List.of("iniciaServidor", "autenticado joao@empresa"),
                autenticarNoServidor(app, "joao@empresa", "segredo"));
        UsuarioServidor usuario = AutenticadorService.getUsuarioAutenticado(app);
        assertEquals(2, usuario.getUnidades().size());
        assertEquals(servidor, usuario.getUrlNxService());
        Configuracoes configuracoes = new Configuracoes(app);
        assertTrue(configuracoes.carregarConfiguracoes());
        // The setting comes from the server's reply and is read back through Configuracoes as a
        // boolean.
        assertEquals(true, configuracoes.getConfiguracao("exibirImposto").getValor());
    }

    @Test
    public void serverLoginRefusedOrUnanswered() {
        assertEquals(List.of("iniciaServidor", "acessoNegado"),
                autenticarNoServidor(app, "joao@empresa", "errada"));
        // Nothing listens on port 1 of the loopback, so the connection fails and the service
        // reports a server failure rather than a denial.
        ConfiguracoesServidor.setEnderecoNxAdmin("http://127.0.0.1:1/app/servidorV2");
        assertEquals(List.of("iniciaServidor", "falhaServidor"),
                autenticarNoServidor(app, "joao@empresa", "segredo"));
    }

    @Test
    public void offlineLoginAfterAServerLogin() {
        autenticarNoServidor(app, "joao@empresa", "segredo");
        // Each row holds a login, a password and the expected result. Only the stored login with
        // its password passes, while a wrong password, an unknown user or a login without its
        // domain part all fail.
        String[][] casos = {
                {"joao@empresa", "segredo", "autenticado joao@empresa"},
                {"joao@empresa", "errada", "falhaLocal"},
                {"ninguem@empresa", "segredo", "falhaLocal"},
                {"joao", "segredo", "falhaLocal"}};
        for (String[] caso : casos) {
            // The list is a shared field, so it is cleared before each case.
            eventos.clear();
            servico(app, eventos).autenticarLocalmente(app, usuario(caso[0], caso[1]));
            assertEquals(caso[0], List.of("iniciaLocal", caso[2]), eventos);
        }
        // The stored user holds no password; the session gets the one typed, for the server's requests.
        assertFalse(app.getSharedPreferences("usuarios", Context.MODE_PRIVATE).getString("empresa_joao", "").contains("segredo"));
        assertEquals("segredo", AutenticadorService.getUsuarioAutenticado(app).getSenha());
    }

    @Test
    public void primaryServerAnswersOrNull() {
        WebServicePrimario primario = new WebServicePrimario();
        // A reachable address gives a non-null result and an unreachable one gives null, with no
        // exception reaching the caller.
        assertNotNull(primario.getServidorPrimario(servidor + "/app/servidorPrimario", "joao", "segredo", 7));
        assertNull(primario.getServidorPrimario("http://127.0.0.1:1/", "joao", "segredo", 7));
    }
}
