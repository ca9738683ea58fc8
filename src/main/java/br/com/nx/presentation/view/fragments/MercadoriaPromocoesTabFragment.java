/*
 * Tab that lists the promotions for the order item passed under "ITEM_PEDIDO". It queries
 * RepositorioPromocao by the item's product code, closes the repository, and hands the list to a
 * PromocaoListAdapter on an expandable list.
 */
package br.com.nx.presentation.view.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import br.com.nx.R;
import br.com.nx.dao.RepositorioPromocao;
import br.com.nx.mercadorias.tabs.PromocaoListAdapter;
import br.com.nx.modelo.ItemPedido;
import br.com.nx.modelo.Promocao;

import butterknife.ButterKnife;

import java.util.List;

public class MercadoriaPromocoesTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mercadoria_promocoes_tab, container, false);

        ButterKnife.bind(this, view);

        ItemPedido itemPedido = (ItemPedido) getArguments().getSerializable("ITEM_PEDIDO");

        RepositorioPromocao repPromocao = new RepositorioPromocao(getContext());

        // The item must be present, since its product code is read directly. The second criterion
        // is passed as null.
        List<Promocao> promocoes = repPromocao.getListaPromocoesCriterio(itemPedido.codigoProduto, null);

        // The repository is closed as soon as the list is read. After that, the adapter works from
        // the list only.
        repPromocao.fechar();

        ExpandableListView listaPromocoes = (ExpandableListView) view.findViewById(R.id.listaPromocoes);

        ExpandableListAdapter promocaoAdapter = new PromocaoListAdapter(promocoes, getContext(), itemPedido);

        listaPromocoes.setAdapter(promocaoAdapter);

        // The first group is opened only when some promotion was found. An empty result shows
        // nothing expanded.
        if (promocoes.size() > 0) {
            listaPromocoes.expandGroup(0);
        }

        return view;
    }
}
