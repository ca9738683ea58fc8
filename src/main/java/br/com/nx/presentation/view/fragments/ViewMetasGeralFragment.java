/*
 * Tab fragment that shows the general goal. It gives the period, the sales goal against the value
 * achieved with a percentage and progress bar, and the customer goal against customers served with
 * its own percentage and bar. onCreate gets MetasComponent and injects the fragment. onCreateView
 * binds the views, reads one Meta from RepositorioMeta and, when one exists, calls each
 * MetasGeralView setter. Every setter formats one field of meta into its bound view, so the
 * setters depend on both the binding and the load having happened.
 */
package br.com.nx.presentation.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.nx.R;
import br.com.nx.Util;
import br.com.nx.dao.RepositorioMeta;
import br.com.nx.interal.di.components.MetasComponent;
import br.com.nx.modelo.Meta;
import br.com.nx.presentation.view.MetasGeralView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.NumberFormat;

public class ViewMetasGeralFragment extends TabFragment implements MetasGeralView {

    @BindView(R.id.dataInicial)
    TextView dataInicial;
    @BindView(R.id.dataFinal)
    TextView dataFinal;
    @BindView(R.id.valorMeta)
    TextView valorMeta;
    @BindView(R.id.metaAtingida)
    TextView valorMetaAtingida;
    @BindView(R.id.porcentagemAtingida)
    TextView porcentagemValorArtiginda;
    @BindView(R.id.progressoMeta)
    ProgressBar progressoMeta;

    @BindView(R.id.valorMetaCliente)
    TextView valorMetaCliente;
    @BindView(R.id.metaAtingidaClientes)
    TextView valorMetaClienteAtingida;
    @BindView(R.id.porcentagemAtingidaCliente)
    TextView porcentagemAntigindaCliente;
    @BindView(R.id.progressoMetaCliente)
    ProgressBar progressoMetaCliente;

    /**
     * Set in onCreateView. Every setter dereferences it, so none may run while it is null.
     */
    Meta meta;

    @Override
    public void onCreate(Bundle savedStanceState) {
        super.onCreate(savedStanceState);
        // Injection happens in onCreate, which comes before onCreateView in the fragment
        // lifecycle.
        getComponent(MetasComponent.class).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.metas_geral_fragment, container,
                false);
        ButterKnife.bind(this, fragmentView);

        // Without a goal row the views stay empty.
        meta = new RepositorioMeta(getContext()).getMeta(true);
        if (meta != null) {
            setDataInicial();
            setDataFinal();
            setARealziar();
            setRealizada();
            setPorcentagem();
            setMetasClientes();
            setMetasClientesAlncada();
            setPorcentagemMetasClientes();
        }

        return fragmentView;
    }

    @Override
    public void setDataInicial() {
        // The stored date is converted by Util.toDate and then shown through Util.dateToString.
        dataInicial.setText(Util.dateToString(Util.toDate(meta.dataInicial)));
    }

    @Override
    public void setDataFinal() {
        dataFinal.setText(Util.dateToString(Util.toDate(meta.dataFinal)));
    }

    @Override
    public void setARealziar() {
        // The currency format follows the device's default locale, including its symbol and
        // separators.
        valorMeta.setText(NumberFormat.getCurrencyInstance().format(meta.valorMeta));
    }

    @Override
    public void setRealizada() {
        valorMetaAtingida.setText(NumberFormat.getCurrencyInstance().format(meta.valorAtingido));
    }

    @Override
    public void setPorcentagem() {
        // The text keeps the formatted decimals, while the bar gets the value truncated to int.
        // For example, 87.6 shows as "87.6%" in an English locale and sets the bar to 87.
        porcentagemValorArtiginda.setText(NumberFormat.getInstance().format(meta.percentualAtingido) + "%");
        progressoMeta.setProgress((int) meta.percentualAtingido);
    }

    @Override
    public void setMetasClientes() {
        // Customer counts use a plain number format rather than currency.
        valorMetaCliente.setText(NumberFormat.getInstance().format(meta.metaCliente));
    }

    @Override
    public void setMetasClientesAlncada() {
        valorMetaClienteAtingida.setText(NumberFormat.getInstance().format(meta.clientesAtendidos));
    }

    @Override
    public void setPorcentagemMetasClientes() {
        porcentagemAntigindaCliente.setText(NumberFormat.getInstance().format(meta.percentualAtingidoCliente) + "%");
        // Same split as the sales percentage: the text keeps decimals and the bar takes the
        // truncated int.
        progressoMetaCliente.setProgress((int) meta.percentualAtingidoCliente);
    }
}
