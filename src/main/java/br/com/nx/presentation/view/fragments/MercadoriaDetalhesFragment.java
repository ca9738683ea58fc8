/*
 * Shows the merchandise details of one order item in a tab. onCreateView inflates the layout,
 * loads the settings, looks up the TextViews, and then reads the ItemPedido passed in the
 * arguments under "ITEM_PEDIDO". From that item it writes code and description, unit, stock,
 * closed-box quantity, last entry date, both prices and fraction into the views. The stock label
 * and value are hidden when the exibirEstoque setting is false. Without an item, the views keep
 * whatever the layout gives them.
 */
package br.com.nx.presentation.view.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.nx.Configuracoes;
import br.com.nx.R;
import br.com.nx.Util;
import br.com.nx.modelo.ItemPedido;

import butterknife.ButterKnife;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class MercadoriaDetalhesFragment extends Fragment {

    private ItemPedido itemPedido;

    private TextView textoDescricao;
    private TextView textoUnidade;
    private TextView textoEstoque;
    private TextView textoCaixaFechada;
    private TextView textoUltimaEntrada;
    private TextView textoPreco;
    private TextView textoPrecoUnitario;
    private TextView textoFracao;
    private TextView labelEstoque;
    private Configuracoes configuracoes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mercadoria_detalhes_tab, container, false);

        ButterKnife.bind(this, view);

        // Settings are loaded here because getConfiguracao is read further down.
        configuracoes = new Configuracoes(getContext());

        configuracoes.carregarConfiguracoes();

        // The views are looked up before any setText call. Until this runs, the fields are null.
        mapearControles(view);

        // Arguments must be set on the fragment, or this line throws. The item itself may be
        // absent, and then no field is filled.
        itemPedido = (ItemPedido) getArguments().getSerializable("ITEM_PEDIDO");

        // The last entry date is parsed with the yyyy-MM-dd pattern and shown again with
        // dd/MM/yyyy.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd");

        if (itemPedido != null) {

            if (!configuracoes.getConfiguracao("exibirEstoque").getBoolean()) {
                textoEstoque.setVisibility(View.GONE);
                labelEstoque.setVisibility(View.GONE);
            }

            textoDescricao.setText(String.valueOf(itemPedido.getMercadoria().codigo) + " - " + itemPedido.getMercadoria().descricao);
            textoUnidade.setText(itemPedido.getMercadoria().unidadeFisica);
            // Pattern 0.00 always shows two decimals, with the default locale's separator: 3
            // becomes 3.00 and 2.456 rounds to 2.46 in an English locale.
            textoEstoque.setText(new DecimalFormat("0.00").format(itemPedido.getMercadoria().estoque));
            textoCaixaFechada.setText(new DecimalFormat("0.00").format(itemPedido.getMercadoria().caixaFechada));

            try {
                // A null or empty last entry shows "Sem Informação" and is never parsed.
                textoUltimaEntrada.setText(itemPedido.getMercadoria().ulimaEntrada != null && !itemPedido.getMercadoria().ulimaEntrada.equals("") ?
                        format.format(formatador.parse(itemPedido.getMercadoria().ulimaEntrada)) : "Sem Informação");
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Both prices come from the item's sale-condition values, not from fields of the
            // merchandise.
            textoPreco.setText(new DecimalFormat("0.00").format(itemPedido.getValorMercadoriaCondicaoDeVenda()));
            textoPrecoUnitario.setText(new DecimalFormat("0.00").format(itemPedido.getValorUnitarioCondicaoDeVenda()));

            textoFracao.setText(Util.decimalToString(itemPedido.getMercadoria().fracao));

        }
        return view;
    }

    /**
     * Binds each TextView by id on the inflated view. An id that is absent from the layout leaves
     * its field null.
     */
    private void mapearControles(View view) {
        textoDescricao = (TextView) view.findViewById(R.id.textoDecricaoMercadoria);
        textoUnidade = (TextView) view.findViewById(R.id.textoUnidade);
        textoEstoque = (TextView) view.findViewById(R.id.textoEstoque);
        textoCaixaFechada = (TextView) view.findViewById(R.id.textoCaixaFechada);
        textoUltimaEntrada = (TextView) view.findViewById(R.id.textoUltimaEntrada);
        textoPreco = (TextView) view.findViewById(R.id.textoPreco);
        textoPrecoUnitario = (TextView) view.findViewById(R.id.textoPrecoUnitario);
        textoFracao = (TextView) view.findViewById(R.id.textoFracao);
        labelEstoque = (TextView) view.findViewById(R.id.labelEstoque);
    }
}
