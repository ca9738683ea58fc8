/*
 * A non-cancelable Android dialog for adding or editing one order line: quantity, selling price
 * and an optional promotion, with stock, sale-multiple, promotion-minimum and account-balance
 * checks applied on save. The constructor loads settings, builds the layout and binds the views.
 * For an existing item it keeps the original and edits the object returned by clone(). It then
 * registers a listener on that working item and fills the screen. Every button and focus handler
 * changes the working item and then calls atualizarInformacoesValores and atualizaInformacoesTela
 * to redraw. Save either copies promotion, quantity and price onto the original or adds the new
 * item to the order, then closes; dismiss unregisters the listener.
 */
package br.com.nx.dialogos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.nx.Configuracoes;
import br.com.nx.R;
import br.com.nx.Util;
import br.com.nx.dao.RepositorioAliquotaIcms;
import br.com.nx.mercadorias.MercadoriaImagensActivity;
import br.com.nx.modelo.Cliente;
import br.com.nx.modelo.CondicaoDeVenda;
import br.com.nx.modelo.ItemPedido;
import br.com.nx.modelo.Mercadoria;
import br.com.nx.modelo.Pedido;
import br.com.nx.modelo.eventos.EventoAlterarItemPedido;
import br.com.nx.modelo.eventos.EventoAlterarItemPedidoListener;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DialogoItemPedido extends Dialog {

    ImageView iconeImagem;

    TextView nomeMercadoria;

    TextView labelPeso;

    TextView peso;

    TextView fracao;

    TextView unidade;

    TextView caixaFechada;

    TextView precoUnidade;

    TextView labelEstoque;

    TextView estoque;

    TextView labelMultiplo;

    TextView multiplo;

    TextView preco;

    TextView labelPrecoPromocioal;

    TextView precoPromocioal;

    ImageButton maisQuantidade;

    ImageButton menosQuantidade;

    EditText quantidade;

    Button nomePromocao;

    TextView labelNomePromocao;

    TextView labelVariacao;

    EditText precoVenda;

    TextView precoMax;

    TextView precoMim;

    TextView sepradorPrecoMaxMin;

    TextView total;

    TextView saldo;

    TextView labelSaldo;

    Button salvar;

    Button cancelar;

    TextView lblImposto;

    TextView txtImposto;

    TextView lblTotalComImposto;

    TextView txtTotalComImposto;

    TextView lblPrecoUnitarioComImposto;

    TextView txtPrecoUnitarioComImposto;

    TextView lblComissao;
    
    TextView txtComissao;
    
    TextView txtCodigoDeBarras;

    View viewCodigoDeBarras;

    /**
     * Item the screen reads and changes. For a new item it is the object passed in. For an
     * existing item it is the clone, so changes reach the caller's item only through the copy-back
     * in the save handler.
     */
    private ItemPedido m_itemPedido;

    /**
     * Caller's original item when editing; null for a new item. Save uses it to choose between
     * copy-back and addItem, and the balance formulas subtract its verba so the item is not
     * counted twice.
     */
    private ItemPedido m_itemPedidoTemp;
    private EventoAlterarItemPedidoListener m_eventos;

    private Pedido m_pedido;

    /**
     * Quantity passed by the caller, added to stock both for display and for the stock check; for
     * example stock 10 and a value of 3 allow up to 13.
     */
    private double m_quantidade;
    
    /**
     * Computed once in the constructor, so the promotion row's visibility does not change while
     * the dialog is open.
     */
    private boolean existePromocao;

    Configuracoes configuracoes;

    /**
     * Any parse failure, including null or empty text, yields 0; for example "abc" gives 0, which
     * the quantity handler then rejects because it is not positive.
     */
    public Float stringToFloat(String stringValue) {
        Float value;
        try {
            value = Float.valueOf(stringValue);
        } catch (Exception e) {
            value = new Float(0);
        }
        return value;
    }

    /**
     * Caller's Bundle; the save handler puts SALVO=true into it when the item is stored.
     */
    private Bundle bundle;

    public DialogoItemPedido(final Context context, ItemPedido itemPedido, Pedido pedido, Bundle bundle,
            double quantitadeAtual) {
        super(context);

        // Settings must be loaded here because every later step, including the onShow and click
        // handlers, reads flags from this object.
        configuracoes = new Configuracoes(context);
        configuracoes.carregarConfiguracoes();

        // Window features must be requested before setContentView adds content, so this call has
        // to stay above it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancelable off, the back key does not close the dialog; only the Cancelar and
        // Salvar buttons do.
        this.setCancelable(false);

        m_pedido = pedido;
        m_itemPedido = itemPedido;
        m_quantidade = quantitadeAtual;

        this.bundle = bundle;

        setContentView(R.layout.dialog_item_pedido);

        // findViewById only finds views after setContentView has inflated the layout, so this
        // mapping must follow it.
        mapearControles();

        // Existing items are edited through their clone while the original is kept in
        // m_itemPedidoTemp. The original is written only when the user saves.
        if (itemPedido.estado != ItemPedido.ESTADO_NOVO) {
            m_itemPedidoTemp = itemPedido;
            m_itemPedido = itemPedido.clone();
        }
        m_itemPedido.setPedido(m_pedido);

        // Only promotion and promotion-range changes react. A new promotion first resets the
        // selling price to the system price, then both redraw methods run.
        m_eventos = new EventoAlterarItemPedidoListener() {

            @Override
            public void onChangeValorDeVenda(EventoAlterarItemPedido evt) {
            }

            @Override
            public void onChangeQuantidade(EventoAlterarItemPedido evt) {
            }

            @Override
            public void onChangePromocao(EventoAlterarItemPedido evt) {
                // Seta o preço para o padrão do sistema.
                m_itemPedido.setValorVenda(m_itemPedido.getValorVendaSistema());

                atualizaInformacoesTela();
                atualizarInformacoesValores();
            }

            @Override
            public void onChangeCondicaoDeVenda(EventoAlterarItemPedido evt) {
            }

            @Override
            public void onChangeFaixaPromocao(EventoAlterarItemPedido evt) {
                atualizaInformacoesTela();
                atualizarInformacoesValores();
            }
        };
        // Registered on the working item and removed in dismiss, so the dialog stops reacting once
        // closed.
        m_itemPedido.addEventos(m_eventos);

        // Dereferences the item's sale condition, the order's client and the item's goods, so all
        // three must be non-null here.
        existePromocao = verificarExistaPromocao(m_itemPedido.getCondicaoDeVenda(), m_pedido.getCliente(), 
                m_itemPedido.getMercadoria());

        // When a promotion exists for this item, none is chosen and promotions are mandatory, the
        // selection dialog opens as soon as this dialog is shown.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (existePromocao && (m_itemPedido.getPromocao() == null) && configuracoes.getConfiguracao("promocaoObrigatoria").getBoolean()) {
                    selecionarPromocao();
                }
            }
        });

        // The ICMS rate is looked up only when taxes are shown and the client and goods are
        // present. atualizaInformacoesTela later decides from that rate whether tax rows appear.
        if (configuracoes.getConfiguracao("exibirImposto").getBoolean() && (pedido != null) && (pedido.getCliente() != null) && m_itemPedido != null && m_itemPedido.getMercadoria() != null) {
            RepositorioAliquotaIcms repositorio = new RepositorioAliquotaIcms(context);
            m_itemPedido.setAliquotaIcms(repositorio.getAliquota(pedido.getCliente().classificacaoFiscal, pedido.getCliente().estado, m_itemPedido.getMercadoria().grupoIcms, true));
        }

        // New items start at one sale multiple scaled to 4 decimals (a multiple of 6 gives
        // 6.0000), or at 1 when multiples are off; edited items keep their quantity.
        if (m_itemPedido.estado == ItemPedido.ESTADO_NOVO) {
            if (configuracoes.getConfiguracao("ativarUsoMultiplo").getBoolean())
                m_itemPedido.setQuantidade(new BigDecimal(m_itemPedido.getMercadoria().multiploDeVenda).setScale(4,
                        RoundingMode.HALF_UP));
            else
                m_itemPedido.setQuantidade(BigDecimal.ONE);
        }

        // The screen is filled before the handlers are attached, so the initial setText calls run
        // before any focus listener is set.
        atualizaInformacoesTela();
        atualizarInformacoesValores();
        configuraAcoesControles();
    }

    /**
     * Attaches every handler. Each handler that edits the item ends by calling both redraw
     * methods, which also overwrite the text fields with the item's current values.
     */
    private void configuraAcoesControles() {
        nomePromocao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                selecionarPromocao();

            }
        });

        // One tap adds one unit, or one sale multiple when multiples are on; for example 6.0000
        // becomes 12.0000.
        maisQuantidade.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BigDecimal adicionar = BigDecimal.ONE;

                if (configuracoes.getConfiguracao("ativarUsoMultiplo").getBoolean())
                    adicionar = new BigDecimal(m_itemPedido.getMercadoria().multiploDeVenda).setScale(4,
                            RoundingMode.HALF_UP);

                m_itemPedido.setQuantidade(m_itemPedido.getQuantidade().add(adicionar));

                atualizarInformacoesValores();
                atualizaInformacoesTela();
            }
        });
        // The quantity is lowered by one step and then raised back to at least one step. With a
        // multiple of 6, quantity 6 goes to 0 and is reset to 6, so the buttons never reach zero.
        menosQuantidade.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BigDecimal remover = BigDecimal.ONE;

                if (configuracoes.getConfiguracao("ativarUsoMultiplo").getBoolean())
                    remover = new BigDecimal(m_itemPedido.getMercadoria().multiploDeVenda).setScale(4,
                            RoundingMode.HALF_UP);

                m_itemPedido.setQuantidade(m_itemPedido.getQuantidade().subtract(remover));
                if (m_itemPedido.getQuantidade().compareTo(remover) < 0)
                    m_itemPedido.setQuantidade(remover);

                atualizarInformacoesValores();
                atualizaInformacoesTela();
            }
        });

        // Typed text is applied only when the field loses focus. The redraw runs on focus gain as
        // well and rewrites the field from the item.
        quantidade.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {

                    String textoQuantidade = quantidade.getText().toString().replace(',', '.');

                    // A comma is accepted as the decimal mark. Zero, negative or unparseable input
                    // leaves the quantity unchanged, and the redraw below puts the old value back.
                    Float quantidadeFloat = stringToFloat(textoQuantidade);

                    if (quantidadeFloat > 0) {
                        // new BigDecimal(float) keeps the binary expansion, so 2.3f becomes
                        // 2.2999999523...; rounding to 4 places HALF_UP turns it back into 2.3000.
                        BigDecimal novaQuantidade = new BigDecimal(quantidadeFloat.floatValue());
                        novaQuantidade = novaQuantidade.setScale(4, RoundingMode.HALF_UP);
                        m_itemPedido.setQuantidade(novaQuantidade);
                    }
                }
                atualizarInformacoesValores();
                atualizaInformacoesTela();
            }
        });

        // The price is applied on focus loss. In range, it is set only when the text differs from
        // the current formatted price. Out of range, an untouched current price is set again
        // without a message, while an edited one raises the alert and the redraw restores the old
        // price.
        precoVenda.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {

                    String textoValor = precoVenda.getText().toString().replace(',', '.');

                    Float floatPreco = stringToFloat(textoValor);

                    // Bounds are inclusive: with a minimum of 10 and a maximum of 12, both 10 and
                    // 12 are accepted and 12.01 is refused.
                    if ((floatPreco >= m_itemPedido.getValorMinimo()) && (floatPreco <= m_itemPedido.getValorMaximo())) {
                        if (!Util.decimalToString(m_itemPedido.valorVenda).replace(',', '.').equals(textoValor)) {
                            m_itemPedido.setValorVenda(floatPreco.floatValue());
                        }
                    } else {
                        if (Util.decimalToString(m_itemPedido.valorVenda).replace(',', '.').equals(textoValor)) {
                            m_itemPedido.setValorVenda(floatPreco.floatValue());
                        } else
                            showDialogoAlerta("Valor fora do limite permitido!");
                    }
                }

                atualizarInformacoesValores();
                atualizaInformacoesTela();
            }
        });

        cancelar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        salvar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Disabled to block double taps; every rejection below re-enables it before
                // showing its alert.
                salvar.setEnabled(false);

                // Moving focus quantity, then price, then quantity fires both focus-loss handlers.
                // Quantity loses focus on the second call and price on the third, so typed but
                // unapplied text reaches the item before the checks.
                quantidade.requestFocus();
                precoVenda.requestFocus();
                quantidade.requestFocus();

                // Skipped when negative stock is allowed globally or for these goods. With stock
                // 10, a caller quantity of 3 and an item quantity of 14, 14 > 13 fails the check.
                if (!configuracoes.getConfiguracao("permitirEstoqueNegativo").getBoolean() && !m_itemPedido.getMercadoria().ignorarEstoqueNegativo()
                        && ((m_itemPedido.quantidade.floatValue() > m_itemPedido.getMercadoria().estoque + m_quantidade))) {

                    salvar.setEnabled(true);

                    showDialogoAlerta("Estoque insuficiente!");

                } else if (configuracoes.getConfiguracao("ativarUsoMultiplo").getBoolean() && (m_itemPedido.quantidade.setScale(4, RoundingMode.HALF_UP)
                        .remainder(new BigDecimal(m_itemPedido.getMercadoria().multiploDeVenda).setScale(4, RoundingMode.HALF_UP)))
                        .floatValue() != 0f) {
                    // Reached when the quantity is not a whole multiple of the sale multiple. For
                    // example, 14 divided by 6 leaves 2 and is refused, while 12 passes.
                    salvar.setEnabled(true);

                    showDialogoAlerta("Multiplo inválido!");

                } else if ((m_itemPedido.getPromocao() != null)
                        && (m_itemPedido.getQuantidade().floatValue() < m_itemPedido.getPromocao().getQuantidadeMinima())
                        && !m_itemPedido.getPromocao().consideraFamilia()) {
                    // A chosen promotion's minimum quantity is enforced here only when the
                    // promotion does not consider the product family.
                    salvar.setEnabled(true);

                    showDialogoAlerta("Quantidade mínima de itens para a promoção ativa é " + m_itemPedido.getPromocao().getQuantidadeMinima() + "!");

                } else {

                    // The balance is checked only when this item consumes verba (negative value).
                    // With verbaAtual 100 and order usage -80, the order balance is 20. An item at
                    // -30 replacing an original at -15 gives 20 - 30 + 15 = 5, which passes; below
                    // 0 the save stops.
                    if (configuracoes.getConfiguracao("ativarContaCorrente").getBoolean()) {
                        if (m_itemPedido.getVerbaUtilizada() < 0) {
                            double saldoPedido = m_pedido.verbaAtual + m_pedido.getVerbaUtilizada();
                            if ((saldoPedido + m_itemPedido.getVerbaUtilizada()
                                    - ((m_itemPedidoTemp == null || m_itemPedidoTemp.remover) ? 0 : m_itemPedidoTemp.getVerbaUtilizada())) < 0) {
                                salvar.setEnabled(true);
                                showDialogoAlerta("Saldo insuficiente!");
                                return;
                            }
                        }
                    }

                    // When editing, only promotion, quantity and price are copied onto the
                    // original, its flags are cleared and the order is told it changed. Other
                    // changes made to the clone are not carried over.
                    if (m_itemPedidoTemp != null) {

                        m_itemPedidoTemp.setPromocao(m_itemPedido.getPromocao());
                        m_itemPedidoTemp.quantidade = m_itemPedido.quantidade;
                        m_itemPedidoTemp.setValorVenda(m_itemPedido.valorVenda);
                        m_itemPedidoTemp.recriado = false;
                        m_itemPedidoTemp.alterado = false;
                        m_itemPedidoTemp.remover = false;

                        m_pedido.itemPedidoAlterado(m_itemPedidoTemp);// Atualiza
                                                                      // os
                                                                      // itens
                                                                      // de
                                                                      // iclusão
                                                                      // da
                                                                      // promoção
                    } else {
                        // A new item is stored itself, with its flags cleared before the order
                        // receives it.
                        m_itemPedido.recriado = false;
                        m_itemPedido.alterado = false;
                        m_pedido.addItem(m_itemPedido);// Adiciona novo item
                    }

                    // Tells the caller through its Bundle; some callers pass null.
                    if (bundle != null) {
                        bundle.putBoolean("SALVO", true);
                    }

                    // In Android, cancel() also dismisses the dialog, so the dismiss override
                    // below runs and unregisters the listener.
                    cancel();
                }

            }
        });

        // Tapping the product name opens the image screen with the product code under "id", but
        // only when an image for that code exists.
        nomeMercadoria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.imagemProdutoExists(m_itemPedido.codigoProduto, getContext())) {
                    Intent it = new Intent(getContext(), MercadoriaImagensActivity.class);
                    Bundle parametros = new Bundle();

                    parametros.putInt("id", m_itemPedido.codigoProduto);

                    it.putExtras(parametros);

                    getContext().startActivity(it);
                }
            }
        });

    }

    /**
     * Shows a non-cancelable message with one Ok button over this dialog. The item dialog itself
     * stays open, so the user can correct the value.
     */
    private void showDialogoAlerta(String menssagem) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(menssagem).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Opens the promotion selector on the same order and working item, passing whether a promotion
     * is mandatory. When the selector is cancelled, this dialog redraws from the item.
     */
    private void selecionarPromocao() {
        DialogoSelecionaPromocao dp = new DialogoSelecionaPromocao(getContext(), m_pedido, m_itemPedido,
                configuracoes.getConfiguracao("promocaoObrigatoria").getBoolean());
        dp.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                atualizaInformacoesTela();
                atualizarInformacoesValores();
            }
        });
        dp.show();
    }

    /**
     * Rewrites both editable fields from the item, which also discards input the handlers
     * rejected.
     */
    private void atualizarInformacoesValores() {
        // Atualiza os campos de quantidade e preço de venda
        quantidade.setText(Util.decimalToString(m_itemPedido.quantidade.floatValue()));
        precoVenda.setText(Util.decimalToString(m_itemPedido.valorVenda));

        // Promotion button color: yellow when a promotion is chosen but not activated, green when
        // it is activated, white when there is none.
        if ((m_itemPedido.getPromocao() != null) && !m_itemPedido.promocaoAtivada())
            nomePromocao.setTextColor(Color.YELLOW);
        else if ((m_itemPedido.getPromocao() != null) && m_itemPedido.promocaoAtivada())
            nomePromocao.setTextColor(Color.GREEN);
        else
            nomePromocao.setTextColor(Color.WHITE);
    }

    /**
     * Binds every view field by id. It must run after setContentView and before anything reads a
     * field.
     */
    private void mapearControles() {

        iconeImagem = (ImageView) findViewById(R.id.iconeImagem);

        nomeMercadoria = (TextView) findViewById(R.id.nomeProduto);

        labelNomePromocao = (TextView) findViewById(R.id.labelNomePromocao);

        nomePromocao = (Button) findViewById(R.id.nomePromocao);

        unidade = (TextView) findViewById(R.id.undiade);

        labelPeso = (TextView) findViewById(R.id.labelPeso);

        peso = (TextView) findViewById(R.id.peso);

        fracao = (TextView) findViewById(R.id.fracao);

        caixaFechada = (TextView) findViewById(R.id.caixaFechada);

        precoUnidade = (TextView) findViewById(R.id.precoUnidade);

        labelEstoque = (TextView) findViewById(R.id.labelEstoqueMercadoria);

        estoque = (TextView) findViewById(R.id.estoque);

        labelMultiplo = (TextView) findViewById(R.id.labelMultiplo);

        multiplo = (TextView) findViewById(R.id.multiplo);

        preco = (TextView) findViewById(R.id.precoCondicao);

        labelPrecoPromocioal = (TextView) findViewById(R.id.labelPrecoPromocional);

        precoPromocioal = (TextView) findViewById(R.id.precoPromocional);

        maisQuantidade = (ImageButton) findViewById(R.id.botaoMaisQuantidade);

        menosQuantidade = (ImageButton) findViewById(R.id.botaoMenosQuantidade);

        quantidade = (EditText) findViewById(R.id.textoQuantidade);

        precoVenda = (EditText) findViewById(R.id.textoPrecoDeVenda);

        labelVariacao = (TextView) findViewById(R.id.labelVariacao);

        precoMax = (TextView) findViewById(R.id.textoPrecoMaximo);

        precoMim = (TextView) findViewById(R.id.textoPrecoMinimo);

        sepradorPrecoMaxMin = (TextView) findViewById(R.id.sepradorPrecoMaxMin);

        total = (TextView) findViewById(R.id.textoTotal);

        saldo = (TextView) findViewById(R.id.textoSaldo);

        labelSaldo = (TextView) findViewById(R.id.labelSaldo);

        salvar = (Button) findViewById(R.id.botaoSalvar);

        cancelar = (Button) findViewById(R.id.botaoCancelar);

        lblImposto = (TextView) findViewById(R.id.labelImposto);

        txtImposto = (TextView) findViewById(R.id.txtImposto);

        lblTotalComImposto = (TextView) findViewById(R.id.labelTotalComImposto);

        txtTotalComImposto = (TextView) findViewById(R.id.textoTotalComImposto);

        lblPrecoUnitarioComImposto = (TextView) findViewById(R.id.labelPrecoUnitarioComImposto);

        txtPrecoUnitarioComImposto = (TextView) findViewById(R.id.textoPrecoUnitarioComImposto);

        lblComissao = (TextView) findViewById(R.id.labelComissao);

        txtComissao = (TextView) findViewById(R.id.txtComissao);

        txtCodigoDeBarras = (TextView) findViewById(R.id.codigoDeBarras);

        viewCodigoDeBarras = findViewById(R.id.viewCodigoDeBarras);
    }

    /**
     * Recomputes every read-only field and the visibility of optional rows from the item and the
     * settings. Several rows are only hidden here and never set visible again.
     */
    private void atualizaInformacoesTela() {

        if(configuracoes.getConfiguracao("exibirImposto").getBoolean()){
            // Tax rows appear only when a rate was loaded and its added-value margin is nonzero;
            // otherwise all six tax views are hidden.
            if(m_itemPedido.getAliquotaIcms() == null || m_itemPedido.getAliquotaIcms().margemValorAgregado == 0){
                txtPrecoUnitarioComImposto.setVisibility(View.GONE);
                lblPrecoUnitarioComImposto.setVisibility(View.GONE);
                lblImposto.setVisibility(View.GONE);
                txtImposto.setVisibility(View.GONE);
                lblTotalComImposto.setVisibility(View.GONE);
                txtTotalComImposto.setVisibility(View.GONE);
            } else{
                lblImposto.setVisibility(View.VISIBLE);
                txtImposto.setVisibility(View.VISIBLE);
                txtPrecoUnitarioComImposto.setVisibility(View.VISIBLE);
                lblPrecoUnitarioComImposto.setVisibility(View.VISIBLE);
                lblTotalComImposto.setVisibility(View.VISIBLE);
                txtTotalComImposto.setVisibility(View.VISIBLE);
                txtPrecoUnitarioComImposto.setText("R$" + Util.decimalToString(m_itemPedido.getValorVendaUnitarioComImposto()));
                txtImposto.setText("R$" + Util.decimalToString(m_itemPedido.getValorVendaComImposto()));
                txtTotalComImposto.setText(Util.decimalToString(m_itemPedido.getTotalItemComImposto()));
            }
        } else{
            txtPrecoUnitarioComImposto.setVisibility(View.GONE);
            lblPrecoUnitarioComImposto.setVisibility(View.GONE);
            lblImposto.setVisibility(View.GONE);
            txtImposto.setVisibility(View.GONE);
            lblTotalComImposto.setVisibility(View.GONE);
            txtTotalComImposto.setVisibility(View.GONE);
        }

        unidade.setText(m_itemPedido.getMercadoria().unidadeFisica);

        nomeMercadoria.setText(m_itemPedido.getMercadoria().descricao);

        // Without a promotion for this item, the row is hidden. Otherwise the button shows the
        // chosen promotion's name, or "Selecionar" when none is chosen.
        if(!existePromocao){
            labelNomePromocao.setVisibility(View.GONE);
            nomePromocao.setVisibility(View.GONE);
        } else if (m_itemPedido.getPromocao() == null) {
            nomePromocao.setText("Selecionar");
        } else
            nomePromocao.setText(m_itemPedido.getPromocao().getNome());

        // The weight row is hidden when the goods' flag is "N"; any other value shows "Ativo".
        if (m_itemPedido.getMercadoria().peso.equals("N")) {
            labelPeso.setVisibility(View.GONE);
            peso.setVisibility(View.GONE);
        } else
            peso.setText("Ativo");

        fracao.setText(Util.decimalToString(m_itemPedido.getMercadoria().fracao));

        caixaFechada.setText(Util.decimalToString(m_itemPedido.getMercadoria().caixaFechada));

        precoUnidade.setText(Util.decimalToString(m_itemPedido.getValorVendaUnitario()));

        // Displayed stock includes the caller's quantity, matching the limit used by the stock
        // check in the save handler.
        if (!configuracoes.getConfiguracao("exibirEstoque").getBoolean()) {
            labelEstoque.setVisibility(View.GONE);
            estoque.setVisibility(View.GONE);
        } else
            estoque.setText(Util.decimalToString(m_itemPedido.getMercadoria().estoque + m_quantidade));

        // The multiple row appears only when multiples are on and the multiple is above 1.
        if (!configuracoes.getConfiguracao("ativarUsoMultiplo").getBoolean() || m_itemPedido.getMercadoria().multiploDeVenda <= 1) {
            labelMultiplo.setVisibility(View.GONE);
            multiplo.setVisibility(View.GONE);
        } else
            multiplo.setText(Util.decimalToString(m_itemPedido.getMercadoria().multiploDeVenda));

        preco.setText(Util.decimalToString(m_itemPedido.getValorMercadoriaCondicaoDeVenda()));

        // The promotional price row shows the system price only while a promotion is set.
        if (m_itemPedido.getPromocao() == null) {
            labelPrecoPromocioal.setVisibility(View.GONE);
            precoPromocioal.setVisibility(View.GONE);
        } else {
            labelPrecoPromocioal.setVisibility(View.VISIBLE);
            precoPromocioal.setVisibility(View.VISIBLE);
            precoPromocioal.setText(Util.decimalToString(m_itemPedido.getValorVendaSistema()));
        }

        if (!configuracoes.getConfiguracao("exibirPrecoMinMax").getBoolean()) {
            labelVariacao.setVisibility(View.GONE);
            precoMax.setVisibility(View.GONE);
            precoMim.setVisibility(View.GONE);
            sepradorPrecoMaxMin.setVisibility(View.GONE);
        } else {
            precoMax.setText(Util.decimalToString(m_itemPedido.getValorMaximo()));
            precoMim.setText(Util.decimalToString(m_itemPedido.getValorMinimo()));
        }

        total.setText(Util.decimalToString(m_itemPedido.getTotalItem()));

        // Same balance formula as the save check, shown live. Using the figures from the save
        // handler, the display is 20 - 30 + 15 = 5.
        if (configuracoes.getConfiguracao("ativarContaCorrente").getBoolean()) {
            labelSaldo.setVisibility(View.VISIBLE);
            saldo.setVisibility(View.VISIBLE);
            saldo.setText(Util.decimalToString(m_pedido.verbaAtual + m_pedido.getVerbaUtilizada()
                    + m_itemPedido.getVerbaUtilizada() - ((m_itemPedidoTemp == null || m_itemPedidoTemp.remover) ? 0
                            : m_itemPedidoTemp.getVerbaUtilizada())));
        } else {
            saldo.setVisibility(View.GONE);
            labelSaldo.setVisibility(View.GONE);
        }

        if (configuracoes.getConfiguracao("exibirComissao").getBoolean()) {
            txtComissao.setText(Util.decimalToString(m_itemPedido.getMercadoria().getComissao()) + "%");
        } else {
            txtComissao.setVisibility(View.GONE);
            lblComissao.setVisibility(View.GONE);
        }
        // The icon is hidden when no product image exists; nothing here shows it again.
        if (!Util.imagemProdutoExists(m_itemPedido.codigoProduto, getContext())) {
            iconeImagem.setVisibility(View.GONE);
        }

        if (configuracoes.getConfiguracao("exibirCodigoDeBarras").getBoolean()) {
            txtCodigoDeBarras.setText("Un.: " + m_itemPedido.getMercadoria().codigoDeBarrasUnidade + "" + " Emb.: "
                    + m_itemPedido.getMercadoria().codigoDeBarrasEmbalagem);
        } else {
            viewCodigoDeBarras.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // A closed dialog stops listening to its item, so later changes to the item do not reach
        // this dialog.
        m_itemPedido.removeEventos(m_eventos);
        super.dismiss();
    }

    /**
     * Verifica se existe alguma promoção para esta condição de venda e mercadoria
     * com base no cliente.
     * @param condicao CondicaoDeVenda
     * @param cliente Cliente
     * @param mercadoria Mercadoria
     * @return true se existir promoção, caso contrário false.
     */
    private boolean verificarExistaPromocao(CondicaoDeVenda condicao, Cliente cliente, Mercadoria mercadoria){
        boolean ret = false;
        
        // Codes listed by the sale condition are first filtered through the goods, and the loop
        // stops at the first code the client accepts. An empty result returns false.
        int[] promocoes = mercadoria.verificaPromocoes(condicao.getListaCodigosPromocoes());
        for(int codigoPromocao: promocoes){
            if(cliente.isPromocao(codigoPromocao)){
                ret = true;
                break;
            }
        }
        
        return ret;
    }
}
