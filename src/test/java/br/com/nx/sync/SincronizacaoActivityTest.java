/*
 * Tests the synchronization screen against a local server process started once for the class. Each
 * test logs a user in, may save orders or new clients directly through the repositories, presses
 * one of the screen's buttons and waits until all of them are enabled again. It then checks the
 * message shown and what the databases and preferences now hold. The buttons are disabled while a
 * transfer runs, so esperarBotoesLivres marks the end of the work, and mensagem skips progress
 * dialogs so a running transfer's progress is not taken for its result. Sending orders goes
 * through the selection dialog opened by selecao and confirmed by enviar.
 */
package br.com.nx.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import br.com.nx.MenuPrincipalActivity;
import br.com.nx.Preferencias;
import br.com.nx.R;
import br.com.nx.Sessao;
import br.com.nx.Util;
import br.com.nx.auth.AutenticadorService;
import br.com.nx.auth.AutenticadorServiceTest;
import br.com.nx.auth.ConfiguracoesServidor;
import br.com.nx.clientes.ClientesActivity;
import br.com.nx.dao.RepositorioCliente;
import br.com.nx.dao.RepositorioCondicaoDeVenda;
import br.com.nx.dao.RepositorioMercadoria;
import br.com.nx.dao.RepositorioNovosClientes;
import br.com.nx.dao.RepositorioPedido;
import br.com.nx.dao.RepositorioVendedor;
import br.com.nx.modelo.Cliente;
import br.com.nx.modelo.CondicaoDeVenda;
import br.com.nx.modelo.ItemPedido;
import br.com.nx.modelo.NovoCliente;
import br.com.nx.modelo.Pedido;
import br.com.nx.presentation.view.activity.PedidoActivity;
import br.com.nx.presentation.view.activity.PedidoActivityTest;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import servidor.ServidorProcesso;

@RunWith(RobolectricTestRunner.class)
public class SincronizacaoActivityTest {

    /**
     * Static because the server outlives each test; its address feeds the endpoints set in setUp.
     */
    private static String servidor;
    private Application app;
    private SincronizacaoActivity tela;

    @BeforeClass
    public static void iniciarServidor() throws Exception {
        // Started once for all tests; telaDoPedidoLeOsDadosRecebidos starts another and stores the
        // new address here.
        servidor = ServidorProcesso.iniciar();
    }

    @AfterClass
    public static void pararServidor() {
        ServidorProcesso.parar();
    }

    /** joao logged in on the stand-in, on his unit 1, with the seed as the unit's database. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen opens, so the phone-state permission is already held when the
        // screen runs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ConfiguracoesServidor.setEnderecoNxAdmin(servidor + "/app/servidorV2");
        ConfiguracoesServidor.setEnderecoEnviarCliente(servidor + "/app/enviarCliente");
        Sessao.abrir(app);
        // Logs in and activates the first unit, whose database and preferences the tests then use.
        entrar("joao@empresa", "segredo");
    }

    private void entrar(String login, String senha) {
        AutenticadorServiceTest.autenticarNoServidor(app, login, senha);
        // The active unit decides the database file suffix and the preference set that
        // preferenciasUnidade returns.
        AutenticadorService.setUnidadeAtiva(app, AutenticadorService.getUsuarioAutenticado(app).getUnidades().get(0));
    }

    private SincronizacaoActivity abrirTela() {
        // Kept in tela so the waiting helpers can read its buttons.
        return tela = Robolectric.buildActivity(SincronizacaoActivity.class).setup().get();
    }

    /** Clicks the button and returns the message shown once the buttons are free again. */
    private String clicar(Button botao) {
        botao.performClick();
        esperarBotoesLivres();
        return mensagem();
    }

    private void esperarBotoesLivres() {
        // Polls only botaoEnviarClientes, at most 600 times about 50 ms apart, roughly 30 s. It
        // then asserts that all three buttons are enabled, failing if a transfer left any
        // disabled.
        for (int i = 0; i < 600 && !tela.botaoEnviarClientes.isEnabled(); i++) {
            ocioso();
        }
        assertTrue(tela.botaoEnviarClientes.isEnabled() && tela.botaoEnviar.isEnabled()
                && tela.botaoReceberDados.isEnabled());
    }

    private static void ocioso() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private static String mensagem() {
        AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog extends AlertDialog, so it is filtered out; a dismissed alert also yields
        // null, which nadaParaEnviar uses to check that nothing was shown.
        return alerta == null || alerta instanceof ProgressDialog || !alerta.isShowing()
                ? null : String.valueOf(shadowOf(alerta).getMessage());
    }

    /** Waits for the order-selection dialog opened by the button. */
    private AlertDialog selecao(Button botao) {
        botao.performClick();
        // Waits for the selection dialog by its exact title, at most 200 polls.
        for (int i = 0; i < 200 && !"Seleção de Pedidos par Envio".equals(String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())); i++) {
            ocioso();
        }
        // If the title never appeared, this returns whatever alert is latest and the caller's
        // assertions fail on it.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static CheckBox linha(AlertDialog dialogo, int posicao) {
        // The selection dialog's view is the ListView; a fresh row view is built to reach its
        // checkbox.
        ListView lista = (ListView) shadowOf(dialogo).getView();
        return (CheckBox) lista.getAdapter().getView(posicao, null, lista).findViewById(R.id.selecionado);
    }

    /** Presses "Enviar Selecionados" and returns the message shown once the buttons are free again. */
    private String enviar(AlertDialog selecao) {
        selecao.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperarBotoesLivres();
        return mensagem();
    }

    /** Saves an order of one item as the order screen does: client 1, condition 1, the system price less desconto. */
    private Pedido salvarPedido(int produto, int quantidade, double desconto) {
        RepositorioCliente repCliente = new RepositorioCliente(app);
        Cliente cliente = repCliente.buscarCliente(1, true);
        RepositorioCondicaoDeVenda repCondicao = new RepositorioCondicaoDeVenda(app);
        CondicaoDeVenda condicao = repCondicao.buscarCondicaoDeVenda(1);
        repCondicao.fechar();
        Pedido pedido = new Pedido();
        pedido.setCliente(cliente);
        // The condition is set on both the order and the item, and the product is looked up with
        // the same client and condition, so its system price reflects both.
        pedido.setCondicaoDeVenda(condicao, app, false);
        ItemPedido item = new ItemPedido();
        item.setCondicaoDeVenda(condicao);
        RepositorioMercadoria repMercadoria = new RepositorioMercadoria(app);
        item.setMercadoria(repMercadoria.buscarMercadoria(produto, cliente, condicao));
        repMercadoria.fechar();
        item.setQuantidade(new BigDecimal(quantidade));
        // The sale value is the system price less desconto; desconto 1 lowers each unit by 1.
        item.setValorVenda(item.getValorVendaSistema() - desconto);
        pedido.addItem(item);
        RepositorioPedido repPedido = new RepositorioPedido(app);
        assertTrue(repPedido.salvar(pedido));
        repPedido.fechar();
        return pedido;
    }

    private Pedido lerPedido(Pedido pedido) {
        RepositorioPedido rep = new RepositorioPedido(app);
        // Read back by offline code through a new repository, so the status comes from the
        // database and not from the object in memory.
        Pedido lido = rep.getPedido(pedido.codigoOffline);
        rep.fechar();
        return lido;
    }

    private SharedPreferences preferenciasUnidade() {
        return AutenticadorService.getUsuarioAutenticado(app)
                .getPreferenciasUnidade(app, AutenticadorService.getUnidadeAtiva(app));
    }

    @Test
    public void receberTrocaOBancoDaUnidade() {
        String dados = "dados" + AutenticadorService.getSufixoDbFile(app);
        // The unit's database file is deleted first, so the mercadoria count below comes from the
        // received data.
        app.deleteDatabase(dados);
        abrirTela();
        assertEquals("Sincronizar", tela.toolbar.getTitle().toString());
        assertEquals("Novas informações recebidas com sucesso!", clicar(tela.botaoReceberDados));
        // The label begins with today's date as Util.dateToString formats it.
        assertTrue(tela.ultimoRecebimento.getText().toString().startsWith(Util.dateToString(new Date())));
        // The downloaded compressed file stays in the databases folder.
        assertTrue(app.getDatabasePath("novos_dados.gz").isFile());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(dados).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        assertEquals(5, db.compileStatement("select count(*) from mercadoria").simpleQueryForLong());
        db.close();
    }

    @Test
    public void menuAbreOsDadosDaUnidadeSoDepoisDeReceber() {
        MenuPrincipalActivity menu = Robolectric.setupActivity(MenuPrincipalActivity.class);
        GridView grid = menu.findViewById(R.id.gridMenu);
        // Grid item 0 is pressed before and after receiving: first it only warns and starts
        // nothing, then it starts ClientesActivity.
        grid.performItemClick(null, 0, 0);
        assertEquals("Você deve primeiro receber novos dados!", mensagem());
        assertNull(shadowOf(menu).getNextStartedActivity());
        abrirTela();
        assertEquals("Novas informações recebidas com sucesso!", clicar(tela.botaoReceberDados));
        grid.performItemClick(null, 0, 0);
        assertEquals(ClientesActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void telaDoPedidoLeOsDadosRecebidos() throws Exception {
        PedidoActivity pedido = PedidoActivityTest.abrir(app, 0, 1, 0);
        PedidoActivityTest.aguardar(() -> pedido.getTitle().toString().equals("Pedido: Mercado Central"));
        Path semente = Files.createTempDirectory("semente");
        Files.copy(Paths.get("stubs/servidor/usuarios.json"), semente.resolve("usuarios.json"));
        // The seed copies the user list and the server's data script, with the client's name
        // string replaced.
        Files.write(semente.resolve("dados.sql"), new String(Files.readAllBytes(Paths.get("stubs/servidor/dados.sql")),
                StandardCharsets.UTF_8).replace("'Mercado Central',", "'Mercado Novo',").getBytes(StandardCharsets.UTF_8));
        try {
            // A second server process starts on that seed, and the admin endpoint is pointed at
            // it.
            ConfiguracoesServidor.setEnderecoNxAdmin(ServidorProcesso.iniciar(semente.toString()) + "/app/servidorV2");
            // Logs in again against the new server before receiving.
            entrar("joao@empresa", "segredo");
            abrirTela();
            assertEquals("Novas informações recebidas com sucesso!", clicar(tela.botaoReceberDados));
            PedidoActivity depois = PedidoActivityTest.abrir(app, 0, 1, 0);
            PedidoActivityTest.aguardar(() -> depois.getTitle().toString().startsWith("Pedido: "));
            // The order screen opened after receiving shows the new name, so it reads the replaced
            // unit database.
            assertEquals("Pedido: Mercado Novo", depois.getTitle().toString());
        } finally {
            // Calls iniciar() again without a seed and stores its address, which later tests'
            // setUp uses.
            servidor = ServidorProcesso.iniciar();
        }
    }

    @Test
    public void loginRecusadoOuServidorMudoLiberaOsBotoes() {
        SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(app);
        // Rewrites the stored user's JSON so its password no longer matches the server's.
        preferencias.edit().putString("usuarioAutenticado", preferencias.getString("usuarioAutenticado", "")
                .replace("\"senha\":\"segredo\"", "\"senha\":\"errada\"")).commit();
        abrirTela();
        // A refused password gives the authentication failure; clicar also checks that the buttons
        // are freed afterwards.
        assertEquals("Falha ao autenciar-se no servidor!", clicar(tela.botaoReceberDados));
        // Port 1 on the loopback address is expected to refuse the connection, so the login
        // request itself fails.
        ConfiguracoesServidor.setEnderecoNxAdmin("http://127.0.0.1:1/app/servidorV2");
        assertEquals("Falha ao tentar efetuar login no servidor!", clicar(tela.botaoReceberDados));
    }

    @Test
    public void enviarMarcaOPedidoEAtualizaOSaldo() {
        // Ten units of product 10, each 1 below the system price.
        Pedido pedido = salvarPedido(10, 10, 1);
        abrirTela();
        assertEquals("Um pedido enviado com sucesso!", enviar(selecao(tela.botaoEnviar)));
        Pedido enviado = lerPedido(pedido);
        assertEquals(Pedido.ESTADO_TRANSMITIDO, enviado.status);
        assertTrue(enviado.codigoOnline > 0);
        // The seller's balance after the send reads 490.
        assertEquals(490d, new RepositorioVendedor(app).getSaldo(true), 0.001);
    }

    @Test
    public void pedidoSemSaldoOuSemItensContaComoFalha() {
        // A hundred units at a discount of 10 each; this order's status stays SALVO after the
        // failed send.
        Pedido semSaldo = salvarPedido(10, 100, 10);
        Pedido semItens = salvarPedido(20, 1, 0);
        SQLiteDatabase registros = SQLiteDatabase.openDatabase(app.getDatabasePath(
                "registros" + AutenticadorService.getSufixoDbFile(app)).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Nulls the item quantity directly in the registros database, so this order goes out with
        // no valid quantity.
        registros.execSQL("update itemPedido set quantidade = null where codigoPedidoOffline = ?",
                new Object[] {semItens.codigoOffline});
        registros.close();
        abrirTela();
        assertEquals("Falha na transmissão de 2 pedidos!\nUm pedido não foi recebido por falta de saldo.",
                enviar(selecao(tela.botaoEnviar)));
        assertEquals(Pedido.ESTADO_SALVO, lerPedido(semSaldo).status);
    }

    @Test
    public void nadaParaEnviar() {
        abrirTela();
        // With no saved order, Enviar shows no message at all and still frees the buttons.
        tela.botaoEnviar.performClick();
        esperarBotoesLivres();
        assertNull(mensagem());
        Pedido pedido = salvarPedido(10, 1, 0);
        AlertDialog selecao = selecao(tela.botaoEnviar);
        // Clicking the only row's checkbox unticks it, so nothing is left selected to send.
        linha(selecao, 0).performClick();
        assertEquals("Não existem pedidos para serem enviados!", enviar(selecao));
        assertEquals(Pedido.ESTADO_SALVO, lerPedido(pedido).status);
    }

    @Test
    public void prazoDeRecebimentoVencidoBloqueiaOEnvio() {
        // Setting the unit's last receive date far in the past makes sending demand a fresh
        // receive first.
        preferenciasUnidade().edit().putString(Preferencias.DATA_RECEBIDO, "2020-01-01 10:00:00").commit();
        Pedido pedido = salvarPedido(10, 1, 0);
        abrirTela();
        assertEquals("Você deve primeiro receber novos dados!", enviar(selecao(tela.botaoEnviar)));
        assertEquals(Pedido.ESTADO_SALVO, lerPedido(pedido).status);
    }

    @Test
    public void selecaoSemLimiteDeEnvioEVoltarLiberaOsBotoes() {
        // Switches to the second user and receives that user's data before saving; that user's row
        // checkbox is enabled.
        entrar("maria@empresa", "maria123");
        abrirTela();
        assertEquals("Novas informações recebidas com sucesso!", clicar(tela.botaoReceberDados));
        salvarPedido(10, 1, 0);
        AlertDialog dialogo = selecao(tela.botaoEnviar);
        assertTrue(linha(dialogo, 0).isEnabled());
        // Back dismisses the selection without sending, and the buttons must still be freed.
        dialogo.onBackPressed();
        esperarBotoesLivres();
    }

    @Test
    public void sincronizarRecebeEEnvia() {
        Pedido pedido = salvarPedido(10, 2, 0);
        abrirTela();
        // Sincronizar receives first and then opens the same selection, so the receive date label
        // updates too.
        assertEquals("Um pedido enviado com sucesso!", enviar(selecao(tela.botaoSincronizar)));
        assertEquals(Pedido.ESTADO_TRANSMITIDO, lerPedido(pedido).status);
        assertTrue(tela.ultimoRecebimento.getText().toString().startsWith(Util.dateToString(new Date())));
    }

    @Test
    public void enviarClientesMarcaOsEnviados() {
        NovoCliente cliente = new NovoCliente();
        cliente.razaoSocial = "Mercado Novo Ltda";
        // The registros tables are made by Repositorio, which every earlier screen has opened.
        new RepositorioPedido(app).fechar();
        RepositorioNovosClientes rep = new RepositorioNovosClientes(app);
        assertTrue(rep.salvar(cliente));
        rep.fechar();
        abrirTela();
        assertEquals("Cliente enviado com sucesso!", clicar(tela.botaoEnviarClientes));
        // The second press finds no client left to send, showing that the first press marked it as
        // sent.
        assertEquals("Não existem novos clientes para serem transmitidos!", clicar(tela.botaoEnviarClientes));
    }
}
