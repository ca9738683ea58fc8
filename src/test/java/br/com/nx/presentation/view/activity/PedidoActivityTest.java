/*
 * Drives the order screen through Robolectric. Each test opens PedidoActivity with the extras the
 * client screen sends, then taps rows, fills item dialogs, picks context menu entries and answers
 * alerts through the static helpers. It then checks the shown totals or what the repositories
 * stored. Every helper idles the main looper after acting, because dialogs, list refreshes and
 * filters only appear once queued work runs; aguardar also sleeps between idles for work done off
 * the main thread. Several helpers are public or package-visible so other test classes can open
 * the order screen the same way.
 */
package br.com.nx.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.nx.R;
import br.com.nx.Sessao;
import br.com.nx.auth.AutenticadorService;
import br.com.nx.auth.ConfiguracoesServidor;
import br.com.nx.dao.RepositorioCliente;
import br.com.nx.dao.RepositorioItemPedido;
import br.com.nx.dao.RepositorioParametroConfiguracao;
import br.com.nx.dao.RepositorioPedido;
import br.com.nx.mercadorias.MercadoriaImagensActivity;
import br.com.nx.modelo.GrupoDeMercadoria;
import br.com.nx.modelo.ItemPedido;
import br.com.nx.modelo.Mercadoria;
import br.com.nx.modelo.Pedido;

import impressora.Impressora;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import servidor.ServidorProcesso;

@RunWith(RobolectricTestRunner.class)
public class PedidoActivityTest {

    /**
     * Application context, shared by the screens under test and the repositories the tests read
     * back from.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Sessao.abrir runs before every test, so each one starts from the session it prepares;
        // pedidoNovo reads its first saved order back as offline code 1.
        Sessao.abrir(app);
    }

    /** Starts the order screen as the client screen will: client, its code, TIPO and PEDIDO. */
    public static PedidoActivity abrir(Context app, int tipo, long cliente, int pedido) {
        // CLIENTE carries the client record loaded with buscarCliente(cliente, true), and
        // cliente_codigo repeats its code. As used in this class, TIPO 0 opens a blank order, 1
        // edits a saved one, 2 views it and 3 recreates it. PEDIDO is the saved order's offline
        // code, or 0 when there is none.
        Intent intent = new Intent(app, PedidoActivity.class)
                .putExtra("CLIENTE", new RepositorioCliente(app).buscarCliente(cliente, true))
                .putExtra("cliente_codigo", cliente).putExtra("TIPO", tipo).putExtra("PEDIDO", pedido);
        // setup() runs create, start and resume, so the returned activity has its views inflated;
        // data loaded in the background may still be pending, hence the aguardar calls after it.
        return Robolectric.buildActivity(PedidoActivity.class, intent).setup().get();
    }

    /** Runs the main looper until background work (RxJava, AsyncTask, filters) has reported. */
    public static void aguardar(BooleanSupplier pronto) {
        // Polls at most 100 times with 50 ms sleeps, about five seconds, and never fails by
        // itself: a condition still false after the loop surfaces in the caller's next assertion.
        for (int i = 0; i < 100 && !pronto.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle after the condition holds lets callbacks queued by the same result, such as
        // adapter notifications, run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the products tab and waits for its list. */
    static ListView produtos(PedidoActivity activity) {
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("produtos");
        ListView lista = activity.findViewById(R.id.listaDeMercadorias);
        // The adapter is set and filled after the tab switch, so the wait needs both a non-null
        // adapter and at least one row.
        aguardar(() -> lista.getAdapter() != null && lista.getAdapter().getCount() > 0);
        return lista;
    }

    /** The product's position in the list. */
    static int posicao(ListView lista, int codigo) {
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            // Matches on Mercadoria.codigo, so tests address products by code whatever the list's
            // order or filter.
            if (((Mercadoria) lista.getAdapter().getItem(i)).codigo == codigo) {
                return i;
            }
        }
        // Fails the test naming the missing code, rather than returning an index that later calls
        // would use on a wrong row.
        throw new AssertionError("produto " + codigo);
    }

    /** Taps a row and returns the item dialog it opens. */
    static Dialog clicar(ListView lista, int i) {
        // A fresh row view from getView takes the place of the tapped child, and the id passed
        // equals the position.
        lista.performItemClick(lista.getAdapter().getView(i, null, lista), i, i);
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns whichever dialog was shown last, so the caller gets the item
        // dialog only if the click opened one.
        return ShadowDialog.getLatestDialog();
    }

    /** Types the quantity (and price, when given) in the item dialog, as a user would after
     *  tapping each field, and presses its Salvar. */
    static void salvarItem(Dialog dialogo, String quantidade, String preco) {
        dialogo.findViewById(R.id.textoQuantidade).requestFocus();
        ((EditText) dialogo.findViewById(R.id.textoQuantidade)).setText(quantidade);
        // With a null preco the price field keeps whatever the dialog filled in, which is the list
        // price for a new item.
        if (preco != null) {
            dialogo.findViewById(R.id.textoPrecoDeVenda).requestFocus();
            ((EditText) dialogo.findViewById(R.id.textoPrecoDeVenda)).setText(preco);
        }
        // The dialog's Salvar validates the fields; the outcome shows as an alert, read afterwards
        // with mensagem(), or as the dialog closing.
        dialogo.findViewById(R.id.botaoSalvar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the order's Salvar and returns the message of the dialog it shows. */
    static String salvarPedido(PedidoActivity activity) {
        // Same id as the item dialog's button, but looked up in the activity's layout, so this is
        // the order's own save button.
        activity.findViewById(R.id.botaoSalvar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return mensagem();
    }

    static String mensagem() {
        // Reads the most recent AlertDialog, which may be an older alert if the last action showed
        // none; tests read it right after the action that should show one.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Opens the items tab and returns its list. */
    static ListView itens(PedidoActivity activity) {
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("itens");
        // Returns without waiting, unlike produtos; tests read it right after abrir and find the
        // saved order's items there.
        return activity.findViewById(R.id.listaDeItensDoPedido);
    }

    /** The position of the product's item in the items list. */
    static int item(ListView itens, int codigo) {
        for (int i = 0; i < itens.getAdapter().getCount(); i++) {
            // Matches on codigoProduto and returns the first row with that product.
            if (((ItemPedido) itens.getAdapter().getItem(i)).codigoProduto == codigo) {
                return i;
            }
        }
        throw new AssertionError("item " + codigo);
    }

    /** Chooses a context menu entry on a row of the list. */
    static void menu(PedidoActivity activity, int id, final ListView lista, final int posicao) {
        // Calls onContextItemSelected directly instead of long-pressing, so the menu item must
        // supply its own menu info.
        activity.onContextItemSelected(new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                // The info holds a fresh row view, the position and an id equal to the position,
                // from which the activity finds the chosen row.
                return new AdapterView.AdapterContextMenuInfo(lista.getAdapter().getView(posicao, null, lista), posicao, posicao);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the latest alert. */
    static void responder(int botao) {
        // Takes DialogInterface.BUTTON_POSITIVE, NEGATIVE or NEUTRAL; what each does depends on
        // the alert, such as a removal confirmation or the save result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(botao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String texto(PedidoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pedidoNovo() {
        PedidoActivity activity = abrir(app, 0, 1, 0);
        // The title is set only once the client has loaded, so it is awaited before asserting.
        aguardar(() -> activity.getTitle().toString().startsWith("Pedido: "));
        assertEquals("Pedido: Mercado Central", activity.getTitle().toString());
        assertEquals(3, ((Spinner) activity.findViewById(R.id.spinnerListaCondicoesDeVenda)).getCount());
        assertEquals(3, ((Spinner) activity.findViewById(R.id.spinnerListaFormasPagamento)).getCount());

        ListView lista = produtos(activity);
        View linha = lista.getAdapter().getView(posicao(lista, 10), null, lista);
        assertEquals("120.0", ((TextView) linha.findViewById(R.id.estoqueMercadoria)).getText().toString());
        // Product 10's row shows 120 in stock, the limit the quantity 121 below exceeds.
        assertEquals("R$ 52.92", ((TextView) linha.findViewById(R.id.precoMercadoria)).getText().toString());

        // A new item starts at one sales multiple, shown in its field.
        Dialog dialogo = clicar(lista, posicao(lista, 21));
        // Product 21 is sold in multiples of 2, so its field starts at 2.00 and 3 is then refused.
        assertEquals("2.00", ((EditText) dialogo.findViewById(R.id.textoQuantidade)).getText().toString());
        salvarItem(dialogo, "3", null);
        assertEquals("Multiplo inválido!", mensagem());
        // Cancelar closes the dialog without adding product 21, leaving product 10 as the only
        // item saved below.
        dialogo.findViewById(R.id.botaoCancelar).performClick();

        dialogo = clicar(lista, posicao(lista, 10));
        salvarItem(dialogo, "121", null);
        assertEquals("Estoque insuficiente!", mensagem());
        // A price out of the limits is refused and the list price kept.
        salvarItem(dialogo, "10", "1");
        assertEquals("Valor fora do limite permitido!", mensagem());
        // Unlike the other refusals, the out-of-limit price still closes the dialog, adding ten
        // units at the list price.
        assertFalse(dialogo.isShowing());
        // The item list and totals are refreshed, and the product's row is ticked; the
        // tax is rounded to cents per unit: 52.92 + 2.86 = 55.78.
        assertEquals("R$529.20", texto(activity, R.id.textoTotalPedido));
        // Ten units: 10 × 52.92 = 529.20 without tax and 10 × 55.78 = 557.80 with it.
        assertEquals("R$557.80", texto(activity, R.id.textoTotalPedidoComImposto));
        linha = lista.getAdapter().getView(posicao(lista, 10), null, lista);
        assertEquals(View.VISIBLE, linha.findViewById(R.id.itemNoPedido).getVisibility());

        assertEquals("Pedido salvo com sucesso!", salvarPedido(activity));
        Pedido pedido = new RepositorioPedido(app).getPedido(1);
        assertEquals(Pedido.ESTADO_SALVO, pedido.status);
        assertEquals(529.2, pedido.totalPedido, 0.001);
        assertEquals(1, new RepositorioItemPedido(app).getItens(1, null, null).size());

        // Merely opening an order for client 2 warns about its overdue titles and their total.
        abrir(app, 0, 2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Este cliente possui R$640.00 em titulos atrasados!", mensagem());
    }

    @Test
    public void editarPedido() {
        // Each int array describes one item, and its first entry is the product code that item()
        // later finds; the order is reopened for editing by its offline code.
        int codigo = Sessao.salvarPedido(app, 1, 1, new int[] {10, 2, 0, 0}, new int[] {20, 4, 0, 2}).codigoOffline;
        PedidoActivity activity = abrir(app, 1, 1, codigo);
        ListView itens = itens(activity);
        assertEquals(2, itens.getAdapter().getCount());
        // Edits product 10's row through the context menu; its quantity becomes 1, as checked
        // after saving.
        menu(activity, PedidoActivity.MENU_EDITAR_ITEM_DO_PEDIDO, itens, item(itens, 10));
        salvarItem(ShadowDialog.getLatestDialog(), "1", null);
        // Without the removed item the order is under its promotion's minimum, which no longer
        // applies.
        menu(activity, PedidoActivity.MENU_REMOVER_ITEM_DO_PEDIDO, itens, item(itens, 20));
        // Negative button of the removal's alert; the single item left in the saved order shows
        // the removal took effect.
        responder(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Pedido salvo com sucesso!", salvarPedido(activity));
        List<ItemPedido> salvos = new RepositorioItemPedido(app).getItens(codigo, null, null);
        assertEquals(1, salvos.size());
        assertEquals(1, salvos.get(0).quantidade.intValue());
    }

    @Test
    public void verPedido() {
        int codigo = Sessao.salvarPedido(app, 1, 1, new int[] {10, 2, 5000, 0}).codigoOffline;
        // TIPO 2 shows the saved order read-only, so the sale condition spinner is disabled.
        PedidoActivity activity = abrir(app, 2, 1, codigo);
        assertEquals(1, itens(activity).getAdapter().getCount());
        assertFalse(activity.findViewById(R.id.spinnerListaCondicoesDeVenda).isEnabled());
        // The negotiated price is shown, not reset to the list price.
        assertEquals("R$100.00", texto(activity, R.id.textoTotalPedido));
    }

    @Test
    public void recriarPedido() {
        int codigo = Sessao.salvarPedido(app, 1, 1, new int[] {20, 4, 0, 2}).codigoOffline;
        // TIPO 3 copies the saved order into a new one, stored below under the next offline code,
        // codigo + 1.
        PedidoActivity activity = abrir(app, 3, 1, codigo);
        ListView itens = itens(activity);
        // The copy comes without its old promotion, though the condition offers it.
        assertEquals(View.GONE, itens.getAdapter().getView(0, null, itens).findViewById(R.id.promocao).getVisibility());
        // The copied items start unconfirmed, so saving is refused until each is opened and saved
        // again.
        assertEquals("Você precisa confirmar todos os itens do pedido!", salvarPedido(activity));
        // Saving row 0 with quantity 4 confirms the only item, after which the order saves.
        salvarItem(clicar(itens, 0), "4", null);
        assertEquals("Pedido salvo com sucesso!", salvarPedido(activity));
        assertEquals(Pedido.ESTADO_SALVO, new RepositorioPedido(app).getPedido(codigo + 1).status);
        assertEquals(1, new RepositorioItemPedido(app).getItens(codigo + 1, null, null).size());
    }

    @Test
    public void pedidoSemItens() {
        int codigo = Sessao.salvarPedido(app, 1, 2, new int[] {10, 2, 0, 0}).codigoOffline;
        PedidoActivity activity = abrir(app, 1, 1, codigo);
        // Position 0 is the order's only item.
        menu(activity, PedidoActivity.MENU_REMOVER_ITEM_DO_PEDIDO, itens(activity), 0);
        responder(DialogInterface.BUTTON_NEGATIVE);
        // The condition's minimum does not keep an emptied order from being cancelled.
        assertEquals("Não há itens no pedido\nO pedido será cancelado!", salvarPedido(activity));
        responder(DialogInterface.BUTTON_POSITIVE);
        // The positive answer cancels the order and finishes the screen, and no item is left
        // stored under its code.
        assertTrue(activity.isFinishing());
        assertEquals(0, new RepositorioItemPedido(app).getItens(codigo, null, null).size());
    }

    /** Waits for the product list to show the given number of rows and returns its count. */
    static int linhas(ListView lista, int esperadas) {
        // Filtering is asynchronous, so the count is awaited; returning it lets the assert report
        // the real count if the wait ran out.
        aguardar(() -> lista.getAdapter().getCount() == esperadas);
        return lista.getAdapter().getCount();
    }

    @Test
    public void filtrarProdutos() {
        PedidoActivity activity = abrir(app, 0, 1, 0);
        ListView lista = produtos(activity);
        assertEquals(4, lista.getAdapter().getCount());
        ((TextView) activity.findViewById(R.id.textoCriterio)).setText("lei");
        // The text criterion "lei" leaves one product.
        assertEquals(1, linhas(lista, 1));
        // The clear button resets this text filter, and below also the supplier and group filters,
        // restoring all four rows.
        activity.findViewById(R.id.botaoLimparCriterio).performClick();
        assertEquals(4, linhas(lista, 4));

        ((Spinner) activity.findViewById(R.id.spinnerListaFornecedores)).setSelection(2);
        // The supplier at spinner position 2 keeps two products.
        assertEquals(2, linhas(lista, 2));
        activity.findViewById(R.id.botaoLimparCriterio).performClick();
        assertEquals(4, linhas(lista, 4));

        Spinner grupos = activity.findViewById(R.id.spinnerListaGruposDeMercadoria);
        // The groups spinner fills in the background; its four entries are awaited before
        // searching them.
        aguardar(() -> grupos.getCount() == 4);
        assertEquals(4, grupos.getCount());
        for (int i = 0; i < grupos.getCount(); i++) {
            // Selects the group by its code rather than by position, so the spinner's order does
            // not matter.
            if ("LAT".equals(((GrupoDeMercadoria) grupos.getItemAtPosition(i)).getCodigoGrupoDeMercadoria())) {
                grupos.setSelection(i);
            }
        }
        assertEquals(2, linhas(lista, 2));
        activity.findViewById(R.id.botaoLimparCriterio).performClick();
        assertEquals(4, linhas(lista, 4));
    }

    @Test
    public void pedidoNaSegundaUnidadeLeOArquivoDela() throws Exception {
        PedidoActivity activity = abrir(app, 0, 1, 0);
        aguardar(() -> activity.getTitle().toString().equals("Pedido: Mercado Central"));
        // A unit's database file is "dados" plus the suffix from getSufixoDbFile, which changes
        // with the active unit.
        File unidade1 = app.getDatabasePath("dados" + AutenticadorService.getSufixoDbFile(app));
        // Activating the user's second unit makes the next suffix, and so the next path, that
        // unit's file.
        AutenticadorService.setUnidadeAtiva(app, AutenticadorService.getUsuarioAutenticado(app).getUnidades().get(1));
        File unidade2 = app.getDatabasePath("dados" + AutenticadorService.getSufixoDbFile(app));
        // The second unit's file starts as a copy of the first and differs only in client 1's name
        // after the update below.
        Files.copy(unidade1.toPath(), unidade2.toPath());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(unidade2.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("update cliente set nomeFantasia = ? where codigo = 1", new Object[] {"Mercado Campinas"});
        db.close();
        PedidoActivity segunda = abrir(app, 0, 1, 0);
        aguardar(() -> segunda.getTitle().toString().startsWith("Pedido: "));
        // The new name shows the second screen read the active unit's file.
        assertEquals("Pedido: Mercado Campinas", segunda.getTitle().toString());
    }

    /** Changes one of the seller's settings. */
    public static void configurar(Context app, String chave, String valor) {
        // Updates an existing row of the configuracao table by key, in the database the
        // configuration repository names; no row is added.
        SQLiteDatabase db = app.openOrCreateDatabase(new RepositorioParametroConfiguracao(app).getNomeBanco(), Context.MODE_PRIVATE, null);
        db.execSQL("update configuracao set valor = ? where chave = ?", new Object[] {valor, chave});
        db.close();
    }

    /** Presses "Usar" on the first promotion of the open promotion picker. */
    static void usarPromocao() {
        Dialog seletor = ShadowDialog.getLatestDialog();
        // The picker's content root holds the ExpandableListView as its first child, with no id to
        // find it by.
        ExpandableListView lista = (ExpandableListView) ((ViewGroup) seletor.findViewById(android.R.id.content)).getChildAt(0);
        // A fresh view of group 0 is built to reach its Usar button, which applies the first
        // promotion.
        lista.getExpandableListAdapter().getGroupView(0, false, null, lista).findViewById(R.id.botaoUsarPromocao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(seletor.isShowing());
    }

    /** Opens the item of the product in the items list and chooses its first promotion. */
    static Dialog promocaoNoItem(ListView itens, int codigo) {
        Dialog dialogo = clicar(itens, item(itens, codigo));
        // The promotion name button in the item dialog opens the picker.
        dialogo.findViewById(R.id.nomePromocao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        usarPromocao();
        // The item dialog stays open and is returned, so the test decides whether to save or
        // cancel it.
        return dialogo;
    }

    @Test
    public void promocaoNoItem() {
        PedidoActivity activity = abrir(app, 0, 1, 0);
        ListView lista = produtos(activity);
        Dialog dialogo = clicar(lista, posicao(lista, 10));
        Button promocao = dialogo.findViewById(R.id.nomePromocao);
        // Before a promotion is chosen the button reads Selecionar, and afterwards the promotion's
        // name.
        assertEquals("Selecionar", promocao.getText().toString());
        promocao.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        usarPromocao();
        assertEquals("Semana do leite", promocao.getText().toString());
        salvarItem(dialogo, "10", null);
        // A condition without the promotion takes it off the item chosen here.
        ((Spinner) activity.findViewById(R.id.spinnerListaCondicoesDeVenda)).setSelection(2);
        // The condition at position 2 lacks the promotion, so switching to it removes the
        // promotion and warns.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Algun intes não puderam permanecer com as promoções selecionadas!", mensagem());

        // An obligatory promotion: the picker opens by itself and Back does not leave it.
        configurar(app, "promocaoObrigatoria", "1");
        // A new screen is opened after configurar so the changed setting is read.
        lista = produtos(abrir(app, 0, 1, 0));
        clicar(lista, posicao(lista, 10));
        // Back is pressed on the picker, yet usarPromocao still finds it showing and closes it by
        // choosing.
        ShadowDialog.getLatestDialog().onBackPressed();
        usarPromocao();
    }

    @Test
    public void promocaoNumItemQueODialogoAcabouDeIncluir() {
        PedidoActivity activity = abrir(app, 0, 1, 0);
        ListView lista = produtos(activity);
        salvarItem(clicar(lista, posicao(lista, 10)), "2", "50");
        // Two units at the typed price: 2 × 50 = R$100.00.
        assertEquals("R$100.00", texto(activity, R.id.textoTotalPedido));
        // A promotion chosen on the edited copy reaches no other dialog of the item: cancelled,
        // it leaves the negotiated price.
        ListView itens = itens(activity);
        // Chooses a promotion in the item's dialog, then cancels that dialog.
        promocaoNoItem(itens, 10).findViewById(R.id.botaoCancelar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("R$100.00", texto(activity, R.id.textoTotalPedido));

        // Saved with the promotion, the price typed after choosing it is kept.
        salvarItem(promocaoNoItem(itens, 10), "10", "50");
        // Ten units at the typed 50: 10 × 50 = R$500.00.
        assertEquals("R$500.00", texto(activity, R.id.textoTotalPedido));
    }

    @Test
    public void promocaoEmPedidoSalvo() {
        int codigo = Sessao.salvarPedido(app, 1, 1, new int[] {10, 2, 5000, 0}, new int[] {20, 4, 0, 2}).codigoOffline;
        PedidoActivity activity = abrir(app, 1, 1, codigo);
        ListView itens = itens(activity);
        Dialog dialogo = promocaoNoItem(itens, 10);
        // Cancelled, the promotion leaves the order's item at its negotiated price.
        dialogo.findViewById(R.id.botaoCancelar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("R$172.00", texto(activity, R.id.textoTotalPedido));

        // A condition without promotion 2 takes it off the saved item, and the save stores that.
        ((Spinner) activity.findViewById(R.id.spinnerListaCondicoesDeVenda)).setSelection(1);
        // The condition at position 1 does not offer the promotion on product 20's item.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Algun intes não puderam permanecer com as promoções selecionadas!", mensagem());
        assertEquals("Pedido salvo com sucesso!", salvarPedido(activity));
        List<ItemPedido> salvos = new RepositorioItemPedido(app).getItens(codigo, null, null);
        // Indexes the stored items with product 20's position in the screen's item list, so both
        // must share order; a codigoPromocao of 0 means no promotion.
        assertEquals(0, salvos.get(item(itens, 20)).codigoPromocao);
    }

    @Test
    public void imprimirPedido() throws Exception {
        // Enables order printing, so the save result alert offers printing on its neutral button.
        configurar(app, "ativarImpressaoDePedidos", "1");
        int codigo = Sessao.salvarPedido(app, 1, 1, new int[] {10, 2, 0, 0}).codigoOffline;
        PedidoActivity activity = abrir(app, 1, 1, codigo);
        assertEquals("Pedido salvo com sucesso!", salvarPedido(activity));
        // Neutral shows the printout, whose message starts with the order code.
        responder(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(mensagem().startsWith("Pedido: " + codigo));
        // Positive prints, writing the text to the file given by Impressora.arquivo.
        responder(DialogInterface.BUTTON_POSITIVE);
        String impresso = new String(Files.readAllBytes(Impressora.arquivo(app).toPath()), StandardCharsets.UTF_8);
        // Two units of product 10 at 52.92: 2 × 52.92 = R$105.84.
        assertTrue(impresso.contains("2 x 10 Leite integral 1L cx 12  R$105.84"));
        // After printing, the save message is shown again.
        assertEquals("Pedido salvo com sucesso!", mensagem());
    }

    @Test
    public void enviarPedidoPorEmail() throws Exception {
        // Points the email endpoint at a local server process started here, which records sent
        // messages in outbox.txt in its folder.
        ConfiguracoesServidor.setEnderecoEmailPedido(ServidorProcesso.iniciar() + "/utilidades/enviarPedidoEmail");
        try {
            PedidoActivity activity = abrir(app, 1, 1, Sessao.salvarPedido(app, 1, 1, new int[] {10, 2, 0, 0}).codigoOffline);
            salvarPedido(activity);
            // Negative on the save result sends the order by email in the background, so the
            // success message is awaited.
            responder(DialogInterface.BUTTON_NEGATIVE);
            aguardar(() -> mensagem().equals("Email enviado com sucesso."));
            assertEquals("Email enviado com sucesso.", mensagem());
            responder(DialogInterface.BUTTON_POSITIVE);
            assertEquals("Pedido salvo com sucesso!", mensagem());
            // The recipient is the email of client 1's record.
            assertTrue(new String(Files.readAllBytes(ServidorProcesso.pasta().resolve("outbox.txt")),
                    StandardCharsets.UTF_8).contains("Para: compras@mercadocentral.example"));

            // Client 3's record holds an email the app rejects, so sending stops with the
            // invalid-email message.
            activity = abrir(app, 1, 3, Sessao.salvarPedido(app, 3, 1, new int[] {10, 1, 0, 0}).codigoOffline);
            salvarPedido(activity);
            responder(DialogInterface.BUTTON_NEGATIVE);
            assertEquals("Email do cadastro do cliente inválido.\n", mensagem());
        } finally {
            // Stopped in finally so a failed assertion does not leave the process running for
            // later tests.
            ServidorProcesso.parar();
        }
    }

    @Test
    public void imagensDoProduto() throws Exception {
        // Product images are looked up under imagens/ plus the product code, in the app's external
        // files folder.
        File pasta = new File(app.getExternalFilesDir(null), "imagens/10");
        pasta.mkdirs();
        Files.write(new File(pasta, "frente.png").toPath(), new byte[] {1});
        // A non-image file sits beside the image; the single child counted below shows it is not
        // listed.
        Files.write(new File(pasta, "leia.txt").toPath(), new byte[] {1});
        PedidoActivity activity = abrir(app, 0, 1, 0);
        ListView lista = produtos(activity);
        Dialog dialogo = clicar(lista, posicao(lista, 10));
        assertEquals(View.VISIBLE, dialogo.findViewById(R.id.iconeImagem).getVisibility());
        dialogo.findViewById(R.id.nomeProduto).performClick();
        // Tapping the product name starts the image screen; Robolectric records the intent rather
        // than launching it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MercadoriaImagensActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(10, intent.getIntExtra("id", 0));
        // The recorded intent builds the image screen, whose scroll view's first child holds one
        // view per image shown.
        MercadoriaImagensActivity imagens = Robolectric.buildActivity(MercadoriaImagensActivity.class, intent).setup().get();
        ViewGroup rolagem = (ViewGroup) ((ViewGroup) imagens.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, ((ViewGroup) rolagem.getChildAt(0)).getChildCount());
    }
}
