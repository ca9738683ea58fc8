/*
 * Runs the order entry screen: a TabHost with tabs for billing options, the product catalogue, the
 * order's items and the totals. onCreate reads the TIPO extra to create, load or copy a Pedido,
 * fills the spinners from repositories and settings, and wires every listener through setupTabs;
 * m_Pedido, m_Cliente and itensClonados are the state those listeners share. Clicking a product or
 * an item opens DialogoItemPedido, and its cancel handler refreshes the item list and totals,
 * while changing the sale condition re-applies it to the order and re-checks item promotions. The
 * save button checks confirmations, emptiness, minimum values and balance before writing through
 * RepositorioPedido and showing the completion dialog. setContentView, the TabHost lookup and
 * setup, ButterKnife.bind and setupTabs must run in that order.
 */
package br.com.nx.presentation.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.nx.Configuracoes;
import br.com.nx.NxVendas;
import br.com.nx.R;
import br.com.nx.Util;
import br.com.nx.dao.RepositorioAliquotaIcms;
import br.com.nx.dao.RepositorioCliente;
import br.com.nx.dao.RepositorioCondicaoDeVenda;
import br.com.nx.dao.RepositorioFornecedor;
import br.com.nx.dao.RepositorioItemPedido;
import br.com.nx.dao.RepositorioMercadoria;
import br.com.nx.dao.RepositorioMercadoriaLista;
import br.com.nx.dao.RepositorioPedido;
import br.com.nx.dao.RepositorioTitulo;
import br.com.nx.dao.RepositorioVendedor;
import br.com.nx.dialogos.DialogoImprimirPedido;
import br.com.nx.dialogos.DialogoItemPedido;
import br.com.nx.interal.di.components.ActivityComponent;
import br.com.nx.interal.di.components.ApplicationComponent;
import br.com.nx.interal.di.components.DaggerActivityComponent;
import br.com.nx.interal.di.modules.ActivityModule;
import br.com.nx.modelo.Cliente;
import br.com.nx.modelo.CondicaoDeVenda;
import br.com.nx.modelo.FormaPagamento;
import br.com.nx.modelo.Fornecedor;
import br.com.nx.modelo.GrupoDeMercadoria;
import br.com.nx.modelo.ItemPedido;
import br.com.nx.modelo.Mercadoria;
import br.com.nx.modelo.Pedido;
import br.com.nx.modelo.Promocao;
import br.com.nx.pedidos.EmailPedido;
import br.com.nx.pedidos.ItensListAdapter;
import br.com.nx.pedidos.MercadoriaListAdapter;
import br.com.nx.presentation.presenter.PedidoPresenter;
import br.com.nx.presentation.view.EditPedidoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.inject.Inject;

public class PedidoActivity extends AppCompatActivity implements EditPedidoView {
    //Variaveis
    private int m_tipoTela;
    /**
     * Set once in onCreate, true only when the controlarConsumidorFinal setting is on and the
     * order's client is a final consumer; every new ItemPedido built from a product click receives
     * it.
     */
    boolean precosConsumidorFinal;
    /**
     * The product list's context menu uses 20 and 21, and the item list's uses 30 and 31;
     * onContextItemSelected dispatches all four. ID 20 serves both the "Adicionar" and the
     * "Editar" entries of the product list.
     */
    public static final int MENU_ADICIONAR_NO_PEDIDO = 20;
    public static final int MENU_REMOVER_DO_PEDIDO = 21;
    public static final int MENU_REMOVER_ITEM_DO_PEDIDO = 30;
    public static final int MENU_EDITAR_ITEM_DO_PEDIDO = 31;

    /**
     * Tab tags; onTabChanged compares against TAB_PRODUTOS to decide when the catalogue is
     * reloaded.
     */
    public static final String TAB_FATURAMENTO = "faturamento";
    public static final String TAB_PRODUTOS = "produtos";
    public static final String TAB_ITENS = "itens";
    public static final String TAB_FINALIZAR = "finalizar";
    /**
     * Log tag, used by newTab.
     */
    public static final String TAG = "PedidoTabs";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.spinnerListaCondicoesDeVenda)
    Spinner listaCondicoesDeVenda;
    @BindView(R.id.spinnerListaFormasPagamento)
    Spinner listaFormasPagamento;
    @BindView(R.id.spinnerListaTipoDeVenda)
    Spinner listaTipoVenda;
    @BindView(R.id.spinnerListaNatureza)
    Spinner listaNatureza;
    @BindView(R.id.layoutNatureza)
    View layoutNatureza;

    @BindView(R.id.listaDeMercadorias)
    ListView listaProdutos;

    @BindView(R.id.botaoLimparCriterio)
    ImageButton botaoLimpar;
    @BindView(R.id.botaoFiltroFornecedor)
    ImageButton botaoFiltro;
    @BindView(R.id.textoCriterio)
    TextView textoCriterio;

    @BindView(R.id.botaoSalvar)
    Button botaoSalvar;
    @BindView(R.id.textoTotalPedido)
    TextView textoTotalPedido;
    @BindView(R.id.produtos)
    TextView textoMercadorias;
    @BindView(R.id.quantidadeDeItens)
    TextView textoQuantidadeItens;
    @BindView(R.id.textoSaldo)
    TextView textoSaldo;
    @BindView(R.id.observacoes)
    TextView textoObservacao;
    @BindView(R.id.textoTotalPedidoComImposto)
    TextView textoTotalPedidoComImposto;
    @BindView(R.id.labelTotalPedidoComImposto)
    TextView labelTotalPedidoComImposto;
    @BindView(R.id.spinnerListaFornecedores)
    Spinner filtroFornecedor;
    @BindView(R.id.spinnerListaGruposDeMercadoria)
    Spinner filtroGruposDeMercadoria;
    /**
     * Kept so that at most one item dialog is open: each opener creates a new dialog only when
     * this is null or not showing.
     */
    DialogoItemPedido dialogoItemPedido;

    /**
     * Found through android.R.id.tabhost rather than through ButterKnife, so mapearElementoDaTela
     * has to run after setContentView.
     */
    private TabHost m_TabHost;

    /**
     * Looked up by hand in mapearControlesItens; it lives inside the Itens tab content.
     */
    private ListView listaItens;

    //====================Objetos================================
    Configuracoes configuracoes;
    /**
     * Built by initializeInjector and used once, to inject pedidoPresenter.
     */
    private ActivityComponent activityComponente;

    @Inject
    PedidoPresenter pedidoPresenter;

    /**
     * ====================Listas================================
     **/
    private List<Fornecedor> fornecedores;
    private List<Mercadoria> mercadorias;

    /**
     * ====================Adapters================================
     **/
    private ArrayAdapter<GrupoDeMercadoria> arrayAdapterGrupoDeMercadoria;

    /**
     * ====================Modelos================================
     **/
    private Cliente m_Cliente;
    /**
     * The order being created or edited; the tab listeners, dialogs and save logic all read and
     * change this same object.
     */
    private Pedido m_Pedido;

    /**
     * ====================Threads================================
     **/
    private Thread carregarLista;



    /**
     * ====================Variaveis================================
     **/
    SQLAsyncTask sqlTarefa;
    /**
     * A second list of the stored items, filled only for TIPO 1 and 2 and null otherwise. The
     * product click, editarItemPedido and validaPromocoes look up the saved quantity by product
     * code here, and the catalogue adapter receives it too.
     */
    public List<ItemPedido> itensClonados;
    private MercadoriaListAdapter mercadoriaListAdapter;
    private List<Thread> listaDeThreads = new ArrayList<Thread>();
    public int threadAutorizada = 0;
    /**
     * True until the first condition spinner selection has been handled; see the condition
     * listener.
     */
    private boolean primeiraSelecaoCondicao = true;
    /**
     * Set near the end of onCreate; the condition listener calls validaPromocoes only once this is
     * true.
     */
    private boolean carregamentoCompleto = false;
    /**
     * Read only by the textoCriterio watcher, which starts a catalogue load only while this is
     * true; botaoLimpar clears it while it resets the filter spinners.
     */
    private boolean ativarAtualizar = true;

    //----------------------------------------------------------------------------------------------------------------
    // ========= CICLO DE VIDA =========
    //----------------------------------------------------------------------------------------------------------------

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requests a 32-bit RGBA surface for the window once it is attached.
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    /**
     * Localiza o TabHost da tela
     */
    public void mapearElementoDaTela() {
        // findViewById searches the inflated layout, so this must follow setContentView.
        m_TabHost = (TabHost) findViewById(android.R.id.tabhost);
    }

    public void inciaElementoDeTela() {
        // A TabHost found by ID must be set up before addTab, which setupTabs calls later.
        m_TabHost.setup();
    }

    protected ApplicationComponent getApplicationComponent() {
        // The cast requires the Application object to be NxVendas.
        return ((NxVendas) getApplication()).getApplicationComponent();
    }


    protected ActivityModule getActivityModule() {
        return new ActivityModule(this);
    }


    private void initializeInjector() {
        // Combines the application component with a module holding this activity; it must exist
        // before inject runs in onCreate.
        this.activityComponente = DaggerActivityComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .build();
    }

    private long getPassedClienteCodigo() {
        // Reads the client code as a long for the presenter, separately from the CLIENTE object
        // read after the layout is set.
        return getIntent().getExtras().getLong("cliente_codigo");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Settings are loaded first because nearly every branch below queries configuracoes.
        configuracoes = new Configuracoes(this);
        configuracoes.carregarConfiguracoes();

        this.initializeInjector();
        // inject fills pedidoPresenter, and attachView must come next so presenter callbacks such
        // as setClienteName and setGruposDeMercadoria reach this screen.
        this.activityComponente.inject(this);
        this.pedidoPresenter.attachView(this);

        this.pedidoPresenter.setCliente(this.getPassedClienteCodigo());

        //Carrega o modelo do layout
        setContentView(R.layout.form_pedido);
        //Localiza os elementos da tela
        mapearElementoDaTela();
        inciaElementoDeTela();
        // Binding has to follow setContentView so the views exist, and it has to precede
        // setSupportActionBar, which needs the bound toolbar.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // The up arrow leads through onOptionsItemSelected to the onBackPressed confirmation.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // setupTabs also attaches every control listener, so it depends on the ButterKnife fields
        // bound above.
        setupTabs();
        // Starts empty; setGruposDeMercadoria fills it when the presenter delivers the groups, and
        // the group spinner receives it at the end of onCreate.
        arrayAdapterGrupoDeMercadoria = new ArrayAdapter<GrupoDeMercadoria>(this, android.R.layout.simple_spinner_item, new ArrayList<GrupoDeMercadoria>());
        arrayAdapterGrupoDeMercadoria.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_Cliente = (Cliente) getIntent().getExtras().getSerializable("CLIENTE");
        m_tipoTela = getIntent().getExtras().getInt("TIPO");

        int tipoVenda;
        // TIPO: 0 new, 1 edit, 3 recreate; 2 is loaded as 1 and treated as read-only elsewhere. A
        // missing TIPO reads as 0. Types 0 and 3 need the CLIENTE extra, while types 1 and 2 look
        // the client up when it is absent.
        if (m_tipoTela == 0) { //novo
            m_Pedido = new Pedido();
            m_Pedido.setCliente(m_Cliente);
            m_Pedido.status = Pedido.ESTADO_NOVO;


            // When tipoVendaCadastroDoCliente is on, the client's stored type decides: "P" gives 1
            // (the "Pré-Venda" entry of the spinner), any other non-null value gives 0 ("Normal"),
            // and null falls back to the tipoVendaPadrao setting.
            if (!this.configuracoes.getConfiguracao("tipoVendaCadastroDoCliente").getBoolean()) {
                tipoVenda = this.configuracoes.getConfiguracao("tipoVendaPadrao").getInt();
            } else {
                if (m_Cliente.tipoVendaPadrao != null) {
                    if (m_Cliente.tipoVendaPadrao.equals("P")) {
                        tipoVenda = 1;
                    } else {
                        tipoVenda = 0;
                    }
                } else {
                    tipoVenda = this.configuracoes.getConfiguracao("tipoVendaPadrao").getInt();
                }
            }

            m_Pedido.tipoVenda = tipoVenda;

            // Spinners are filled and pre-selected before their selection listeners are attached
            // in mapearAcoesControlesFaturamento.
            carregarOpcoesFaturamento();
            mapearAcoesControlesFaturamento();
            //verificando se ha titulos atrazados!
            RepositorioTitulo repTitulos = new RepositorioTitulo(PedidoActivity.this);
            // The returned table is read under the keys "quantidade" and "total"; the alert
            // appears when the overdue count is above zero, for example count 2 with total 350
            // shows "R$" followed by the formatted 350.
            Hashtable<String, Double> restricoes = repTitulos.getTotaisAtrazados(m_Cliente.codigo, true);
            if (restricoes.get("quantidade") > 0) {
                Util.showDialogoAlerta("Este cliente possui R$" + Util.decimalToString(restricoes.get("total")) + " em titulos atrasados!", PedidoActivity.this);
            }
        } else if (m_tipoTela == 1 || m_tipoTela == 2) {
            // The order is read by the integer PEDIDO extra and the repository is closed right
            // after.
            int codigoPedido = getIntent().getExtras().getInt("PEDIDO");
            RepositorioPedido rep = new RepositorioPedido(this);
            m_Pedido = rep.getPedido(codigoPedido);
            rep.fechar();

            //Busca o cliente do pedido caso nao tenha sido informado
            if (m_Cliente == null) {
                RepositorioCliente repCliente = new RepositorioCliente(this);
                m_Cliente = repCliente.buscarCliente(m_Pedido.codigoCliente, true);
            }

            m_Pedido.setCliente(m_Cliente);

            //Carregando a condicao de venda do pedido
            RepositorioCondicaoDeVenda repCV = new RepositorioCondicaoDeVenda(this);
            m_Pedido.setCondicaoDeVenda(repCV.buscarCondicaoDeVenda(m_Pedido.codigoCondicaoDeVenda), this, true);
            repCV.fechar();

            //Carregando a forma de pagamento a partir da sigla gravada no pedido
            m_Pedido.setFormaPagamento(new FormaPagamento(m_Pedido.tipoPagamento));

            RepositorioItemPedido repItem = new RepositorioItemPedido(this);
            // Items are read with the order's stored condition, which was just attached above.
            m_Pedido.setListaItens(repItem.getItens(m_Pedido.codigoOffline, m_Cliente, m_Pedido.getCondicao()));
            // A second read of the same items fills itensClonados, held apart from the order's own
            // list as the reference for stored quantities.
            itensClonados = repItem.getItens(m_Pedido.codigoOffline, m_Cliente, m_Pedido.getCondicao());
            repItem.fechar();

            // Runs after the items are attached, so the condition is applied to the loaded list.
            m_Pedido.applyCondicaoDeVenda();

            // With exibirImposto on, each item gets an ICMS rate looked up from the client's
            // fiscal class and state and the product's ICMS group.
            if (this.configuracoes.getConfiguracao("exibirImposto").getBoolean()) {
                RepositorioAliquotaIcms repositorio = new RepositorioAliquotaIcms(this);
                for (ItemPedido item : m_Pedido.getListaItens()) {
                    item.setAliquotaIcms(repositorio.getAliquota(m_Cliente.classificacaoFiscal, m_Cliente.estado, item.getMercadoria().grupoIcms, false));
                }
                repositorio.fechar();
            }

            carregarOpcoesFaturamento();
            mapearAcoesControlesFaturamento();
        } else if (m_tipoTela == 3) { //recriar pedido
            // The stored order is read only as a source of items; the screen edits a brand-new
            // Pedido with status ESTADO_NOVO.
            int codigoPedido = getIntent().getExtras().getInt("PEDIDO");
            RepositorioPedido rep = new RepositorioPedido(this);
            Pedido m_PedidoTemp = rep.getPedido(codigoPedido);
            m_Pedido = new Pedido();
            rep.fechar();
            m_Pedido.setCliente(m_Cliente);
            m_Pedido.status = Pedido.ESTADO_NOVO;

            if (!this.configuracoes.getConfiguracao("tipoVendaCadastroDoCliente").getBoolean()) {
                tipoVenda = this.configuracoes.getConfiguracao("tipoVendaPadrao").getInt();
            } else {
                if (m_Cliente.tipoVendaPadrao == null) {
                    tipoVenda = this.configuracoes.getConfiguracao("tipoVendaPadrao").getInt();
                } else if (m_Cliente.tipoVendaPadrao.equals("P")) {
                    tipoVenda = 1;
                } else {
                    tipoVenda = 0;
                }
            }

            m_Pedido.tipoVenda = tipoVenda;

            RepositorioItemPedido repItem = new RepositorioItemPedido(this);

            // The copied items are read with the source order's condition.
            m_PedidoTemp.setListaItens(repItem.getItens(m_PedidoTemp.codigoOffline, m_Cliente, m_PedidoTemp.getCondicao()));

            // Each copy is reset to save as a new item: both order codes 0, no promotion,
            // consumer-final taken from the current client, new state, system price, and stock and
            // balance counting set to 1. recriado marks it so the save button refuses until the
            // item is confirmed.
            for (ItemPedido item : m_PedidoTemp.getListaItens()) {
                item.codigoPedidoOffline = 0;
                item.codigoPedidoOnline = 0;
                item.setPromocao(null);
                item.setConsumidorFinal(m_Cliente.isConsumidorFinal());
                item.setCondicaoDeVenda(m_PedidoTemp.getCondicao());
                item.setEstado(ItemPedido.ESTADO_NOVO);
                item.recriado = true;
                item.setValorVenda(item.getValorVendaSistema());
                item.contarEstoque = 1;
                item.contarSaldo = 1;
                m_Pedido.addItem(item);
            }

            // From here on the copied order behaves as a new one, so the TIPO 1 and 2 checks in
            // carregarOpcoesFaturamento and in the condition listener no longer apply to it.
            m_tipoTela = 0;

            carregarOpcoesFaturamento();
            mapearAcoesControlesFaturamento();

            repItem.fechar();

            //verificando se ha titulos atrazados!
            RepositorioTitulo repTitulos = new RepositorioTitulo(PedidoActivity.this);
            Hashtable<String, Double> restricoes = repTitulos.getTotaisAtrazados(m_Cliente.codigo, true);
            if (restricoes.get("quantidade") > 0) {
                Util.showDialogoAlerta("Este cliente possui R$" + Util.decimalToString(restricoes.get("total")) + " em titulos atrasados!", PedidoActivity.this);
            }
        }

        boolean permitirSelecaoTipoVenda;
        // With client-based types, selection is allowed only when the client's bloqueioTipoVenda
        // is "C" and bloquearSelecaoTipoVendaOrigemCliente is off; for example "C" with that
        // setting on disables the spinner.
        if (!this.configuracoes.getConfiguracao("tipoVendaCadastroDoCliente").getBoolean()) {
            permitirSelecaoTipoVenda = this.configuracoes.getConfiguracao("permitirSelecaoTipoVenda").getBoolean();
        } else {
            if (m_Cliente.bloqueioTipoVenda.equals("C") && !this.configuracoes.getConfiguracao("bloquearSelecaoTipoVendaOrigemCliente").getBoolean()) {
                permitirSelecaoTipoVenda = true;
            } else {
                permitirSelecaoTipoVenda = false;
            }
        }

        listaTipoVenda.setEnabled(permitirSelecaoTipoVenda);
        // The observation watcher is already attached by setupTabs, so setting the text here also
        // writes it back into m_Pedido.observacao.
        carregarValoresDoPedido();
        // Opening the products tab starts a catalogue load, and any tab change rebuilds the item
        // list and totals.
        m_TabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if (tabId.equals(TAB_PRODUTOS)) {
                    atualizarListaProdutos();
                }
                atulizarListaDeItensDoPedido();
            }
        });

        //Linkando o item ao pedido
        for (ItemPedido item : m_Pedido.getListaItens()) {
            // Gives every item, loaded or copied, a back reference to the order.
            item.setPedido(m_Pedido);
        }

        // Computed the same way as the flag used for the catalogue adapter in SQLAsyncTask.
        precosConsumidorFinal = this.configuracoes.getConfiguracao("controlarConsumidorFinal").getBoolean() && m_Pedido.getCliente().isConsumidorFinal();

        RepositorioVendedor repSaldo = new RepositorioVendedor(PedidoActivity.this);
        // Subtracting the order's current usage makes the displayed balance, verbaAtual plus
        // getVerbaUtilizada, start at the stored balance: stored 100 with usage -20 gives
        // verbaAtual 120, shown as 120 + (-20) = 100 until the items change.
        m_Pedido.verbaAtual = repSaldo.getSaldo(true) - m_Pedido.getVerbaUtilizada();
        // From here the condition listener also revalidates promotions.
        carregamentoCompleto = true;


        RepositorioFornecedor repFornecedores = new RepositorioFornecedor(this);
        fornecedores = repFornecedores.getFornecedores();
        Fornecedor fornecedorTemp = new Fornecedor();
        fornecedorTemp.codigo = 0;
        fornecedorTemp.nome = "Todos Fornecedores";
        fornecedores.add(0, fornecedorTemp);
        repFornecedores.fechar();


        ArrayAdapter<Fornecedor> itensFornecedores = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, fornecedores);
        itensFornecedores.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Changes to the adapter's list through its own methods refresh the spinner.
        itensFornecedores.setNotifyOnChange(true);
        filtroFornecedor.setAdapter(itensFornecedores);
        filtroGruposDeMercadoria.setAdapter(arrayAdapterGrupoDeMercadoria);
    }

    //----------------------------------------------------------------------------------------------------------------
    // ================= FUNCOES GERAIS =================
    //----------------------------------------------------------------------------------------------------------------

    private void carregarValoresDoPedido() {
        // Positions match the fixed spinner entries: tipoVenda 0 "Normal", 1 "Pré-Venda";
        // naturezaPedido 0 sale, 1 bonus.
        if (m_Pedido != null) {
            listaTipoVenda.setSelection(m_Pedido.tipoVenda);
            textoObservacao.setText(m_Pedido.observacao);
            listaNatureza.setSelection(m_Pedido.naturezaPedido);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow asks for confirmation through onBackPressed, and the item still goes to
        // the superclass for its return value.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    //----------------------------------------------------------------------------------------------------------------
    //================= ADAPTA OS COMPONENTES DA TELA =================
    //----------------------------------------------------------------------------------------------------------------
    private void setPrompsSpinnerFaturamento() {
        // Titles shown when the spinners open their selection dialogs.
        listaCondicoesDeVenda.setPrompt("Condição de Venda");
        listaFormasPagamento.setPrompt("Forma de Pagamento");
        listaTipoVenda.setPrompt("Tipo de Venda");
        listaNatureza.setPrompt("Natureza do Pedido");
    }

    private void checkFiltros() {
        // A filter turned off in settings is hidden; the group list is requested from the
        // presenter only when the group filter is on, so the group spinner otherwise stays empty.
        if (!this.configuracoes.getConfiguracao("ativarFiltroFornecedor").getBoolean()) {
            filtroFornecedor.setVisibility(View.GONE);
        }

        if (!this.configuracoes.getConfiguracao("ativarFiltroGrupoMercadorias").getBoolean()) {
            filtroGruposDeMercadoria.setVisibility(View.GONE);
        } else {
            this.pedidoPresenter.loadGrupoDeMercadoria();
        }

    }

    /**
     * MAPEIA OS COMPONENTES DE LISTA
     */
    private void mapearControlesItens() {
        // Registering for context menus is what makes the long-press listener set in
        // mapearAcoesControlesItens fire.
        listaItens = (ListView) findViewById(R.id.listaDeItensDoPedido);
        registerForContextMenu(listaItens);
    }

    //----------------------------------------------------------------------------------------------------------------
    //================= VALIDA OS DADOS DO PEDIDO =================
    //----------------------------------------------------------------------------------------------------------------

    /**
     * Verifica se o valor minimo da condicao de venda foi atingido
     */
    private boolean verificaValorMinimo() {
        // For example a total of 80 under a condition minimum of 100 shows the alert with the
        // formatted 100 and blocks saving.
        if (m_Pedido.getTotalPedido() < m_Pedido.getCondicao().valorMinimo) {
            Util.showDialogoAlerta("O valor minimo para a condição é " + Util.decimalToString(m_Pedido.getCondicao().valorMinimo), this);
            return false;
        }
        return true;
    }

    /**
     * The first item whose promotion needs a larger order total shows its alert and stops the
     * check. Removed items are skipped.
     */
    private boolean verificaValorMinimoPromocoes() {
        // Only promotions with a minimum above zero are checked; for example a promotion needing
        // 200 on an order of 150 fails with that item's name in the message.
        for (ItemPedido item : m_Pedido.getListaItens()) {
            if (!item.remover && item.getPromocao() != null && item.getPromocao().getValorMinimoPedido() > 0) {
                Promocao promocao = item.getPromocao();
                if (m_Pedido.getTotalPedido() < promocao.getValorMinimoPedido()) {
                    Util.showDialogoAlerta("Para utilizar a promoção '" + promocao.getNome() + "' no item '" + item.getMercadoria().descricao + "', o valor total do pedido deve ser superior a R$" + Util.decimalToString(promocao.getValorMinimoPedido()), this);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * On success the dialog's OK finishes the screen. The print and email buttons run their action
     * and then call concluirPedido again, so the dialog comes back and the screen closes only
     * through OK.
     */
    private void concluirPedido(final Pedido pedido) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PedidoActivity.this);
        builder.setMessage("Pedido salvo com sucesso!")
                .setIcon(android.R.drawable.alert_dark_frame)
                .setTitle("Nx-Vendas")
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                finish(); //fecha a ficha atual
                            }
                        });

        // The print and email buttons are added only when their settings are on.
        if (this.configuracoes.getConfiguracao("ativarImpressaoDePedidos").getBoolean()) {
            builder.setNeutralButton("Imprimir", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    DialogoImprimirPedido dialogo = new DialogoImprimirPedido(PedidoActivity.this, pedido.codigoOffline);
                    dialogo.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            concluirPedido(pedido);
                        }
                    });
                    dialogo.show();
                }
            });
        }

        if (this.configuracoes.getConfiguracao("ativarEnviarEmailDePedidos").getBoolean()) {
            builder.setNegativeButton("Enviar Email", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    new EmailPedido(PedidoActivity.this, pedido.codigoOffline, new EmailPedido.EmailPedidoListener() {
                        @Override
                        public void onTarefaConcluida() {
                            concluirPedido(pedido);
                        }
                    });
                }
            });
        }

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * MAPEIA OS COMPONENTES DE TOTAL DO PEDIDO
     */
    private void mapearAcoesControlesTotais() {
        botaoSalvar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Spinner positions are copied into the order before any check, so they are saved
                // as shown.
                m_Pedido.naturezaPedido = listaNatureza.getSelectedItemPosition();
                m_Pedido.tipoVenda = listaTipoVenda.getSelectedItemPosition();

                // The first recreated or changed item stops the save with its alert; recreated
                // items come from TIPO 3 and stay blocked until confirmed in the item dialog.
                for (ItemPedido item : m_Pedido.getListaItens()) {
                    if (item.recriado) { //Itens de pedido recriado precisam ser confirmados
                        AlertDialog.Builder builder = new AlertDialog.Builder(PedidoActivity.this);
                        builder.setMessage("Você precisa confirmar todos os itens do pedido!")
                                .setIcon(android.R.drawable.alert_dark_frame)
                                .setTitle("Erro")
                                .setCancelable(false)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                        return;
                    } else if (item.alterado) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PedidoActivity.this);
                        builder.setMessage("Alguns itens foram alterados sem a sua intervenção.\n, Você precisa confirma-los!")
                                .setIcon(android.R.drawable.alert_dark_frame)
                                .setTitle("Erro")
                                .setCancelable(false)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                        return;
                    }
                }

                // Every exit below closes this repository; on the empty-order path the close
                // happens inside the OK handler.
                final RepositorioPedido repPedido = new RepositorioPedido(PedidoActivity.this);

                // An empty order is never saved as such: on OK a stored order (status not
                // ESTADO_NOVO) is saved as cancelled, a new one is discarded, and the screen
                // closes.
                if (m_Pedido.getTotalDistincMercadorias() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PedidoActivity.this);
                    builder.setMessage("Não há itens no pedido\nO pedido será cancelado!")
                            .setIcon(android.R.drawable.alert_dark_frame)
                            .setTitle("Erro")
                            .setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            if (m_Pedido.status != Pedido.ESTADO_NOVO) {
                                                m_Pedido.status = Pedido.ESTADO_CANCELADO;
                                                repPedido.salvar(m_Pedido);
                                            }
                                            repPedido.fechar();
                                            dialog.cancel();
                                            finish();
                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    return;
                }

                // The promotion check runs only when the condition minimum passes, so one alert at
                // most is shown.
                if (!verificaValorMinimo() || !verificaValorMinimoPromocoes()) {
                    repPedido.fechar();
                    return;
                }

                // Saving is allowed when account control is off, when the order's usage is not
                // negative, or when the resulting balance stays at or above zero: verbaAtual 50
                // with usage -30 leaves 20 and passes, while usage -70 leaves -20 and shows "Não
                // há verba suficiente!".
                if (m_Pedido.getVerbaUtilizada() >= 0 || m_Pedido.verbaAtual + m_Pedido.getVerbaUtilizada() >= 0 || !PedidoActivity.this.configuracoes.getConfiguracao("ativarContaCorrente").getBoolean()) {
                    if (PedidoActivity.this.configuracoes.getConfiguracao("ativarContaCorrente").getBoolean()) {
                        // salvar reports success as a boolean; true opens the completion dialog,
                        // false shows the save error.
                        boolean restultado = repPedido.salvar(m_Pedido);
                        repPedido.fechar();
                        if (restultado) {
                            concluirPedido(m_Pedido);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(PedidoActivity.this);
                            builder.setMessage("Erro ao tentar salvar pedido!")
                                    .setIcon(android.R.drawable.alert_dark_frame)
                                    .setTitle("Erro")
                                    .setCancelable(false)
                                    .setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    } else {
                        boolean restultado = repPedido.salvar(m_Pedido);
                        repPedido.fechar();
                        if (restultado) {
                            concluirPedido(m_Pedido);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(PedidoActivity.this);
                            builder.setMessage("Erro ao tentar salvar pedido!")
                                    .setIcon(android.R.drawable.alert_dark_frame)
                                    .setTitle("Erro")
                                    .setCancelable(false)
                                    .setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }

                } else {
                    repPedido.fechar();
                    if (PedidoActivity.this.configuracoes.getConfiguracao("ativarContaCorrente").getBoolean()) {
                        Util.showDialogoAlerta("Não há verba suficiente!", PedidoActivity.this);
                    }
                }
            }
        });

        textoObservacao.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The observation is copied on every keystroke, so the save path reads
                // m_Pedido.observacao directly.
                m_Pedido.observacao = textoObservacao.getText().toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //----------------------------------------------------------------------------------------------------------------
    // ================= FUNCOES DA LISTA DE ITENS =================
    //----------------------------------------------------------------------------------------------------------------

    private void ativarAtualizar() {
        // These accessors wrap the flag read by the textoCriterio watcher.
        ativarAtualizar = true;
    }

    private void desativarAtualizar() {
        ativarAtualizar = false;
    }

    private boolean isAtivarAtualizar() {
        return ativarAtualizar;
    }

    /**
     * Does nothing until the catalogue adapter exists after the first product load. It passes the
     * selected supplier code and group code to the adapter and then re-runs the text filter with
     * the current criterion, so all three filters act together.
     */
    public void applyFilters() {
        if (mercadoriaListAdapter != null) {
            if (filtroFornecedor.getSelectedItem() != null) {
                mercadoriaListAdapter.setCodigoFornecedor(((Fornecedor) filtroFornecedor.getSelectedItem()).codigo);
            }

            if (filtroGruposDeMercadoria.getSelectedItem() != null) {
                mercadoriaListAdapter.setCodigoGrupoDeMercadorias(((GrupoDeMercadoria) filtroGruposDeMercadoria.getSelectedItem()).getCodigoGrupoDeMercadoria());
            }

            mercadoriaListAdapter.getFilter().filter(textoCriterio.getText().toString());
        }
    }

    /**
     * mapeia os controles de produtos
     */
    private void mapearAcoesControlesProdutos() {
        botaoLimpar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                desativarAtualizar();
                if (filtroFornecedor.getVisibility() != View.GONE)
                    filtroFornecedor.setSelection(0);
                if (filtroGruposDeMercadoria.getVisibility() != View.GONE)
                    filtroGruposDeMercadoria.setSelection(0);
                ativarAtualizar();
                textoCriterio.setText("");
            }
        });

        botaoFiltro.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the supplier spinner's list as if it were tapped.
                filtroFornecedor.performClick();
            }
        });

        filtroFornecedor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                applyFilters();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        filtroGruposDeMercadoria.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                applyFilters();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The watcher starts a SQLAsyncTask, whose onPostExecute applies the criterion as the text
        // filter.
        textoCriterio.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (isAtivarAtualizar()) {
                    atualizarListaProdutos();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });
        // A product already in the order, matched by product code, offers "Editar" and "Remover";
        // any other offers only "Adicionar". Both add and edit use ID 20, which reopens the item
        // dialog through the click listener.
        listaProdutos.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                boolean itemNoPedido = false;
                Mercadoria mercadoriaSelecao = ((Mercadoria) listaProdutos.getAdapter().getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position));
                for (int i = 0; i < m_Pedido.getListaItens().size(); i++) {
                    if (m_Pedido.getListaItens().get(i).getMercadoria().codigo == mercadoriaSelecao.codigo) {
                        itemNoPedido = true;
                        break;
                    }
                }

                if (itemNoPedido) {
                    menu.add(0, MENU_ADICIONAR_NO_PEDIDO, 0, "Editar");
                    menu.add(0, MENU_REMOVER_DO_PEDIDO, 0, "Remover");
                } else {
                    menu.add(0, MENU_ADICIONAR_NO_PEDIDO, 0, "Adicionar");
                }
            }
        });
        listaProdutos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, final long id) {
                // A fresh item carries the current condition and consumer-final pricing, and its
                // product is read again with the client and condition; when the order already
                // holds an equal item, that stored item is edited instead.
                ItemPedido itemPedido = new ItemPedido();
                itemPedido.setCondicaoDeVenda(m_Pedido.getCondicao());
                itemPedido.setConsumidorFinal(precosConsumidorFinal);


                RepositorioMercadoria repMercadoria = new RepositorioMercadoria(PedidoActivity.this);

                int codigoMercadoria = ((Mercadoria) listaProdutos.getAdapter().getItem(position)).codigo;
                itemPedido.setMercadoria(repMercadoria.buscarMercadoria(codigoMercadoria, m_Cliente, m_Pedido.getCondicao()));
                repMercadoria.fechar();

                if (m_Pedido.getListaItens().contains(itemPedido)) {
                    for (int i = 0; i < m_Pedido.getListaItens().size(); i++) {
                        if (m_Pedido.getListaItens().get(i).equals(itemPedido)) {
                            itemPedido = m_Pedido.getListaItens().get(i);
                            break;
                        }
                    }
                }

                // The cancel listener checks this bundle for the key "SALVO"; only then does it
                // show the row's in-order icon and refresh the item list.
                final Bundle bundle = new Bundle();

                // Quantity stored for the same product in itensClonados, or 0 when there is no
                // match or the order is new.
                double quantidade = 0;
                if (itensClonados != null) {
                    for (int i = 0; i < itensClonados.size(); i++) {
                        if (itensClonados.get(i).codigoProduto == itemPedido.getMercadoria().codigo) {
                            quantidade = itensClonados.get(i).quantidade.floatValue();
                            break;
                        }
                    }
                }

                // No second dialog opens while one is showing, so a double tap opens one dialog.
                if (dialogoItemPedido == null || !dialogoItemPedido.isShowing()) {
                    dialogoItemPedido = new DialogoItemPedido(PedidoActivity.this, itemPedido, m_Pedido, bundle, quantidade);
                    dialogoItemPedido.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (bundle.containsKey("SALVO")) {
                                ((ImageView) view.findViewById(R.id.itemNoPedido)).setVisibility(View.VISIBLE);
                                atulizarListaDeItensDoPedido();
                            }
                        }
                    });
                    dialogoItemPedido.show();
                }
            }
        });
    }

    //================= FUNCOES DA ABA DE FATURAMENTO =================

    /**
     * MAPEIA OS COMPONENTES DE FATURAMENTO
     */
    private void mapearAcoesControlesFaturamento() {
        // The nature spinner is never user-editable; only the code below or the loaded values
        // change its position.
        listaNatureza.setEnabled(false);
        listaCondicoesDeVenda.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Description prefixes lock the payment form when the client has the matching one:
                // BOL to BO, BON to DN, NP to NP, AVISTA to DN and CH to CP. Tests run in that
                // order, so "BONIF" skips BOL, and without DN on the client it falls through to
                // the branch that unlocks payment and resets nature to 0.
                CondicaoDeVenda selecionada = (CondicaoDeVenda) listaCondicoesDeVenda.getAdapter().getItem(position);

                if (selecionada.descricao.startsWith("BOL") && m_Cliente.getListaFormasDePagamento().contains(new FormaPagamento("BO"))) {
                    listaFormasPagamento.setSelection(((ArrayAdapter<FormaPagamento>) listaFormasPagamento.getAdapter()).getPosition(new FormaPagamento("BO")));
                    listaFormasPagamento.setEnabled(false);
                    listaNatureza.setSelection(0);
                } else if (selecionada.descricao.startsWith("BON") && m_Cliente.getListaFormasDePagamento().contains(new FormaPagamento("DN"))) {
                    listaFormasPagamento.setSelection(((ArrayAdapter<FormaPagamento>) listaFormasPagamento.getAdapter()).getPosition(new FormaPagamento("DN")));
                    listaFormasPagamento.setEnabled(false);
                    // Only the BON branch sets nature to 1, and only when bonus orders are
                    // allowed; otherwise it leaves the nature position unchanged.
                    if (configuracoes.getConfiguracao("permitirPedidoBonificacao").getBoolean()) {
                        listaNatureza.setSelection(1);
                    }
                } else if (selecionada.descricao.startsWith("NP") && m_Cliente.getListaFormasDePagamento().contains(new FormaPagamento("NP"))) {
                    listaFormasPagamento.setSelection(((ArrayAdapter<FormaPagamento>) listaFormasPagamento.getAdapter()).getPosition(new FormaPagamento("NP")));
                    listaFormasPagamento.setEnabled(false);
                    listaNatureza.setSelection(0);
                } else if (selecionada.descricao.startsWith("AVISTA") && m_Cliente.getListaFormasDePagamento().contains(new FormaPagamento("DN"))) {
                    listaFormasPagamento.setSelection(((ArrayAdapter<FormaPagamento>) listaFormasPagamento.getAdapter()).getPosition(new FormaPagamento("DN")));
                    listaFormasPagamento.setEnabled(false);
                    listaNatureza.setSelection(0);
                } else if (selecionada.descricao.startsWith("CH") && m_Cliente.getListaFormasDePagamento().contains(new FormaPagamento("CP"))) {
                    listaFormasPagamento.setSelection(((ArrayAdapter<FormaPagamento>) listaFormasPagamento.getAdapter()).getPosition(new FormaPagamento("CP")));
                    listaFormasPagamento.setEnabled(false);
                    listaNatureza.setSelection(0);
                } else {
                    listaFormasPagamento.setEnabled(true);
                    listaNatureza.setSelection(0);
                }

                // The third argument is false only for the first selection on a loaded order
                // (m_tipoTela 1 or 2). Every later selection, and every selection on other screen
                // types, passes true.
                m_Pedido.setCondicaoDeVenda(selecionada, PedidoActivity.this, !primeiraSelecaoCondicao || (m_tipoTela != 1 && m_tipoTela != 2));
                // The adapter is null until the products tab has been opened once.
                if (mercadoriaListAdapter != null) {
                    mercadoriaListAdapter.setCondicaoDeVenda(selecionada);
                }
                primeiraSelecaoCondicao = false;
                // On the read-only type the spinners are disabled again after each selection.
                if (m_tipoTela == 2) { //tela somente leitura
                    listaFormasPagamento.setEnabled(false);
                    listaCondicoesDeVenda.setEnabled(false);
                    listaTipoVenda.setEnabled(false);
                }

                // Skipped while onCreate is still loading the order.
                if (carregamentoCompleto) {
                    validaPromocoes();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        listaFormasPagamento.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                FormaPagamento selecionada = (FormaPagamento) listaFormasPagamento.getAdapter().getItem(position);

                m_Pedido.setFormaPagamento(selecionada);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Works out which promotions remain valid, namely those the condition allows for the client's
     * promotion codes and the item's product also offers, and clears any item promotion outside
     * that set. For example with {5, 7} allowed, an item on promotion 9 whose product offers {7}
     * loses 9 and counts once; under promocaoObrigatoria its dialog then opens to pick 7.
     */
    public void validaPromocoes() {
        int itemSairamDePromocao = 0;

        int[] listaDePromocoesCondicao = m_Pedido.getCondicao().verificaPromocoes(m_Cliente.getListaCodigosPromocoes());

        for (ItemPedido item : m_Pedido.getListaItens()) {
            if (item.remover) continue;
            // A null product leaves an empty list, so a promoted item whose product cannot be read
            // always loses its promotion.
            Mercadoria mercadoria = item.getMercadoria(this);
            int listaDePromocoesFinal[];


            if (mercadoria != null) {
                listaDePromocoesFinal = mercadoria.verificaPromocoes(listaDePromocoesCondicao);
            } else {
                listaDePromocoesFinal = new int[0];
            }

            // Items with no promotion (code 0) are left untouched.
            if (item.codigoPromocao != 0) {
                boolean promoEncontrada = false;
                for (int codigoPromocaoLista : listaDePromocoesFinal) {
                    if (codigoPromocaoLista == item.codigoPromocao) {
                        promoEncontrada = true;
                        break;
                    }
                }
                if (!promoEncontrada) {
                    itemSairamDePromocao++;
                    item.setPromocao(null);
                }

                // Only one dialog opens per pass, because of the showing guard; other items
                // needing a new promotion in the same pass are not opened.
                if (this.configuracoes.getConfiguracao("promocaoObrigatoria").getBoolean()) {
                    if (!promoEncontrada && listaDePromocoesFinal.length > 0) {
                        double quantidade = 0;
                        if (itensClonados != null) {
                            for (int i = 0; i < itensClonados.size(); i++) {
                                if (itensClonados.get(i).codigoProduto == item.getMercadoria().codigo) {
                                    quantidade = itensClonados.get(i).quantidade.floatValue();
                                    break;
                                }
                            }
                        }


                        if (dialogoItemPedido == null || !dialogoItemPedido.isShowing()) {
                            dialogoItemPedido = new DialogoItemPedido(this, item, m_Pedido, null, quantidade);
                            dialogoItemPedido.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    atulizarListaDeItensDoPedido();
                                }
                            });
                            dialogoItemPedido.show();
                        }
                    }
                }

            }
        }

        // One alert covers every item that lost its promotion in this pass.
        if (itemSairamDePromocao > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Algun intes não puderam permanecer com as promoções selecionadas!")
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Shared by the item-list click and the "Editar" context entry; its cancel handler always
     * refreshes the list because no bundle is passed.
     */
    public void editarItemPedido(ItemPedido itemPedido) {

        double quantidade = 0;
        if (itensClonados != null) {
            for (int i = 0; i < itensClonados.size(); i++) {
                if (itensClonados.get(i).codigoProduto == itemPedido.getMercadoria().codigo) {
                    quantidade = itensClonados.get(i).quantidade.floatValue();
                    break;
                }
            }
        }
        if (dialogoItemPedido == null || !dialogoItemPedido.isShowing()) {

            dialogoItemPedido = new DialogoItemPedido(PedidoActivity.this, itemPedido, m_Pedido, null, quantidade);
            dialogoItemPedido.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    atulizarListaDeItensDoPedido();
                }
            });
            dialogoItemPedido.show();
        }
    }

    /**
     * LIGA OS CLIQUES DOS ITENS DA LISTA
     */
    public void mapearAcoesControlesItens() {
        // A tap on an item row opens the edit dialog.
        listaItens.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, final long id) {
                ItemPedido itemTemp = (ItemPedido) listaItens.getAdapter().getItem(position);

                editarItemPedido(itemTemp);

            }
        });

        // Both entries are added for every row; onContextItemSelected ignores them on the
        // read-only type.
        listaItens.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.add(0, MENU_EDITAR_ITEM_DO_PEDIDO, 0, "Editar");
                menu.add(0, MENU_REMOVER_ITEM_DO_PEDIDO, 0, "Remover");
            }
        });
    }

    /**
     * Solicita confirmacao antes de remover o item da lista
     *
     * @param item Item a ser removido
     */
    public void removerItemPedido(final ItemPedido item, final View viewItemMercadoria) {
        // The buttons are swapped from their labels: "Não" is the positive button and "Sim" the
        // negative one, which performs the removal.
        AlertDialog.Builder builder = new AlertDialog.Builder(PedidoActivity.this);
        builder.setMessage("Desaja realmente apagar este item da lista?")
                .setCancelable(false)
                .setPositiveButton("Não", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Sim",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The list and totals refresh only when the order reports that the
                                // item was removed.
                                if (m_Pedido.removerItemPedido(item))
                                    atulizarListaDeItensDoPedido();
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // On the read-only type every context entry is consumed here with no action and true is
        // returned.
        if (m_tipoTela != 2) { //tela somente leitura nao permite alterar os itens
            RepositorioMercadoria repMercadoria;
            AdapterView.AdapterContextMenuInfo info;
            switch (item.getItemId()) {
                case MENU_ADICIONAR_NO_PEDIDO: {
                    info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                    // Reuses the product click listener, passing the position as the id;
                    // targetView is the row whose in-order icon the dialog's cancel handler shows.
                    listaProdutos.getOnItemClickListener().onItemClick(listaProdutos, info.targetView, info.position, info.position);
                    break;
                }
                case MENU_REMOVER_DO_PEDIDO: {
                    info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                    repMercadoria = new RepositorioMercadoria(PedidoActivity.this);
                    ItemPedido itemPedido = new ItemPedido();
                    // A probe item holding only the product, read with a null condition, is handed
                    // to removerItemPedido to match the order's item.
                    itemPedido.setMercadoria(repMercadoria.buscarMercadoria(((Mercadoria) listaProdutos.getAdapter().getItem(info.position)).codigo, m_Cliente, null));
                    repMercadoria.fechar();
                    removerItemPedido(itemPedido, info.targetView);
                    break;
                }
                case MENU_REMOVER_ITEM_DO_PEDIDO: {
                    info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                    ItemPedido itemTemp = (ItemPedido) listaItens.getAdapter().getItem(info.position);
                    removerItemPedido(itemTemp, null);
                    break;
                }
                case MENU_EDITAR_ITEM_DO_PEDIDO: {
                    info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                    ItemPedido itemTemp = (ItemPedido) listaItens.getAdapter().getItem(info.position);
                    editarItemPedido(itemTemp);
                    break;
                }
                // Other menu IDs go to the superclass.
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return true;
    }

    //----------------------------------------------------------------------------------------------------------------
    // ================= MANIPULA O ESTADO DA FICHA =================
    //----------------------------------------------------------------------------------------------------------------

    private void carregarOpcoesFaturamento() {
        // Conditions are listed for this client; the adapter must be set before setSelection can
        // pick the order's condition, which is matched by code while the payment form is matched
        // by sigla.
        RepositorioCondicaoDeVenda repCondicaoDeVenda = new RepositorioCondicaoDeVenda(this);
        ArrayAdapter<CondicaoDeVenda> itensCondicaoDeVenda = new ArrayAdapter<CondicaoDeVenda>(this, android.R.layout.simple_spinner_item, repCondicaoDeVenda.getListaCondicoesDeVenda(m_Cliente));
        itensCondicaoDeVenda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        listaCondicoesDeVenda.setAdapter(itensCondicaoDeVenda);
        repCondicaoDeVenda.fechar();

        boolean CondicaoEncontada = false;
        boolean FormaEncontrada = false;

        if ((m_Pedido.getCondicao() != null)) {
            for (int i = 0; i < itensCondicaoDeVenda.getCount(); i++) {
                if (itensCondicaoDeVenda.getItem(i).codigo == m_Pedido.getCondicao().codigo) {
                    listaCondicoesDeVenda.setSelection(i);
                    CondicaoEncontada = true;
                    break;
                }
            }
        }


        ArrayAdapter<FormaPagamento> itensPagamento = new ArrayAdapter<FormaPagamento>(this, android.R.layout.simple_spinner_item, m_Cliente.getListaFormasDePagamento());
        itensPagamento.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        listaFormasPagamento.setAdapter(itensPagamento);

        if (m_Pedido.getFormaPagamento() != null) {
            for (int i = 0; i < itensPagamento.getCount(); i++) {
                if (itensPagamento.getItem(i).sigla.equals(m_Pedido.getFormaPagamento().sigla)) {
                    listaFormasPagamento.setSelection(i);
                    FormaEncontrada = true;
                    break;
                }
            }
        }

        // Two fixed entries, so m_Pedido.tipoVenda doubles as the spinner index.
        ArrayAdapter<String> itensTipoVenda = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, new String[]{"Normal", "Pré-Venda"});
        itensTipoVenda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        listaTipoVenda.setAdapter(itensTipoVenda);
        listaTipoVenda.setSelection(m_Pedido.tipoVenda);

        // The nature row is shown and filled only when bonus orders are allowed; otherwise it is
        // hidden and gets no adapter.
        if (this.configuracoes.getConfiguracao("permitirPedidoBonificacao").getBoolean()) {
            layoutNatureza.setVisibility(View.VISIBLE);
            ArrayAdapter<String> itensNaturezaPedido = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, new String[]{"Venda de Mercadoria", "Bonificação"});
            itensNaturezaPedido.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            listaNatureza.setAdapter(itensNaturezaPedido);
            listaNatureza.setSelection(m_Pedido.naturezaPedido);
        } else {
            layoutNatureza.setVisibility(View.GONE);
        }
        // The read-only type disables all four billing spinners.
        if (m_tipoTela == 2) {
            listaFormasPagamento.setEnabled(false);
            listaCondicoesDeVenda.setEnabled(false);
            listaTipoVenda.setEnabled(false);
            listaNatureza.setEnabled(false);
        }

        // A loaded order whose stored condition or payment form is missing from the current lists
        // gets one alert for each; both can appear together.
        if (m_tipoTela == 1 || m_tipoTela == 2) {
            if (!CondicaoEncontada) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PedidoActivity.this);
                builder.setMessage("Condição de Venda do pedido não encontrada no banco de dados!")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }

            if (!FormaEncontrada) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PedidoActivity.this);
                builder.setMessage("Forma de Pagamento do pedido não encontrada no banco de dados!")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }


    /**
     * A new adapter is built on each call, so the list always reflects m_Pedido's current items;
     * the balance shown is verbaAtual plus the current usage.
     */
    private void atulizarListaDeItensDoPedido() {
        listaItens.setAdapter(new ItensListAdapter(PedidoActivity.this, m_Pedido));
        textoTotalPedido.setText("R$" + Util.decimalToString(m_Pedido.getTotalPedido()));
        textoSaldo.setText("R$" + Util.decimalToString(m_Pedido.verbaAtual + m_Pedido.getVerbaUtilizada()));
        textoQuantidadeItens.setText(Util.decimalToString(m_Pedido.getQuantidadeTotalItens()));
        textoMercadorias.setText(Util.decimalToString(m_Pedido.getTotalDistincMercadorias()));

        // The tax total shows only when the exibirImposto setting is on and the order itself
        // reports tax to show.
        if (this.configuracoes.getConfiguracao("exibirImposto").getBoolean() && m_Pedido.exibirImposto()) {
            textoTotalPedidoComImposto.setVisibility(View.VISIBLE);
            labelTotalPedidoComImposto.setVisibility(View.VISIBLE);
            textoTotalPedidoComImposto.setText("R$" + Util.decimalToString(m_Pedido.getTotalPedidoComImposto()));
        } else {
            textoTotalPedidoComImposto.setVisibility(View.GONE);
            labelTotalPedidoComImposto.setVisibility(View.GONE);
        }
    }

    /**
     * Tabs are added in the order Faturamento, Produtos, Itens, Totais; mapearControlesItens must
     * run before mapearAcoesControlesItens, because the latter uses listaItens.
     */
    private void setupTabs() {
        m_TabHost.addTab(newTab(TAB_FATURAMENTO, "Faturamento", R.id.tabFaturamento, R.drawable.esatisticas_tab));
        m_TabHost.addTab(newTab(TAB_PRODUTOS, "Produtos", R.id.tabProdutos, R.drawable.pedidos_tab));
        m_TabHost.addTab(newTab(TAB_ITENS, "Itens", R.id.tabItens, R.drawable.entradas_tab));
        m_TabHost.addTab(newTab(TAB_FINALIZAR, "Totais", R.id.tabFinalizar, R.drawable.resumo_tab));
        setPrompsSpinnerFaturamento();

        checkFiltros();
        mapearControlesItens();
        mapearAcoesControlesTotais();
        mapearAcoesControlesProdutos();
        mapearAcoesControlesItens();
    }


    /**
     * The tag is what onTabChanged receives, and the content ID names a view inside the TabHost
     * layout.
     */
    private TabHost.TabSpec newTab(String tag, String label, int tabContentId, int imagem) {
        Log.d(TAG, "newTab(): tag=" + tag);

        Resources res = getResources();

        TabHost.TabSpec tabSpec = m_TabHost.newTabSpec(tag);
        tabSpec.setIndicator(label, res.getDrawable(imagem));
        tabSpec.setContent(tabContentId);

        return tabSpec;
    }

    /**
     * Loads the catalogue off the UI thread. The repository is opened when the task is constructed
     * and closed in doInBackground. The full list is read only while the product list has no
     * adapter; later runs return null and only re-apply the text filter to the existing adapter.
     */
    public class SQLAsyncTask extends AsyncTask<Void, String, List<Mercadoria>> {
        RepositorioMercadoriaLista repMercadoria = new RepositorioMercadoriaLista(PedidoActivity.this);

        protected void onProgressUpdate(String... progress) {
            // The progress call shows the indeterminate indicator until onPostExecute hides it.
            setProgressBarIndeterminateVisibility(true);
        }

        @Override
        protected List<Mercadoria> doInBackground(Void... params) {
            publishProgress("Teste");
            List<Mercadoria> listaMercadorias = null;
            // After the first successful load the list has an adapter, so later runs skip the
            // query.
            if (listaProdutos.getAdapter() == null) {
                listaMercadorias = repMercadoria.getListaMercadorias("", 0, m_Cliente);
            }
            repMercadoria.fechar();
            return listaMercadorias;
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(final List<Mercadoria> produtos) {
            if (produtos != null) {
                boolean consumidorFinal = PedidoActivity.this.configuracoes.getConfiguracao("controlarConsumidorFinal").getBoolean() && m_Pedido.getCliente().isConsumidorFinal();
                // The adapter is rebuilt with the order's current condition, consumer-final flag,
                // client, the order itself and itensClonados.
                mercadoriaListAdapter = new MercadoriaListAdapter(PedidoActivity.this, produtos, m_Pedido.getCondicao(), consumidorFinal, m_Pedido.getCliente(), m_Pedido, itensClonados);
                listaProdutos.setAdapter(mercadoriaListAdapter);
            }

            // Applies the current criterion to the adapter after each load.
            mercadoriaListAdapter.getFilter().filter(textoCriterio.getText().toString());
            setProgressBarIndeterminateVisibility(false);
        }
    }

    private void atualizarListaProdutos() {
        // A new task is created on each call because an AsyncTask instance can be executed only
        // once.
        sqlTarefa = new SQLAsyncTask();
        sqlTarefa.execute();
    }

    @Override
    public void setClienteName(String name) {
        // Called by the presenter with the client's name.
        setTitle("Pedido: " + name);
    }

    @Override
    public void setGruposDeMercadoria(List<GrupoDeMercadoria> gruposDeMercadoria) {
        GrupoDeMercadoria grupoDeMercadoria = new GrupoDeMercadoria();
        grupoDeMercadoria.setCodigoGrupoDeMercadoria("");
        grupoDeMercadoria.setDescricao("Todos os Grupos");

        arrayAdapterGrupoDeMercadoria.add(grupoDeMercadoria);
        arrayAdapterGrupoDeMercadoria.addAll(gruposDeMercadoria);
        arrayAdapterGrupoDeMercadoria.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back always asks first: "Sim" finishes without saving, and "Não" closes the dialog and
        // keeps the screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(PedidoActivity.this);
        builder.setMessage("As alterações serão perdidas, deseja continuar?")
                .setCancelable(false)
                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                })
                .setNegativeButton("Não",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
