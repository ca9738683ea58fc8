package br.com.nx.presentation.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.nx.R;
import br.com.nx.interal.di.components.MetasComponent;
import br.com.nx.presentation.view.MetasGeralView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Tab with two groups of views: the general target and the per-client target. Each group has a
 * value, an amount reached, a percentage and a progress bar.
 */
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

    @Override
    public void onCreate(Bundle savedStanceState) {
        super.onCreate(savedStanceState);
        // Injection runs in onCreate, so the dependencies are set before onCreateView binds the
        // views.
        getComponent(MetasComponent.class).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.metas_geral_fragment, container,
                false);
        // Fills the ten @BindView fields from this layout. Until this call they are null.
        ButterKnife.bind(this, fragmentView);

        return fragmentView;
    }

    @Override
    public void setDataInicial() {

    }

    @Override
    public void setDataFinal() {

    }

    @Override
    public void setARealziar() {

    }

    @Override
    public void setRealizada() {

    }

    @Override
    public void setPorcentagem() {

    }

    @Override
    public void setMetasClientes() {

    }

    @Override
    public void setMetasClientesAlncada() {

    }

    @Override
    public void setPorcentagemMetasClientes() {

    }
}
