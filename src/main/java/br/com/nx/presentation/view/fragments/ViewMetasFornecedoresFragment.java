/*
 * Shows one row per supplier goal in a list view built in code. Injection from the host activity's
 * component happens in onCreate, so it is done before the view is built.
 */
package br.com.nx.presentation.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.nx.MetaFornecedorListAdapter;
import br.com.nx.dao.RepositorioMetaFornecedor;
import br.com.nx.interal.di.components.MetasComponent;

/**
 * Tab with one row per supplier goal.
 */
public class ViewMetasFornecedoresFragment extends TabFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent(MetasComponent.class).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView lista = new ListView(getContext());
        // The goals are read synchronously on the main thread each time the view is created.
        lista.setAdapter(new MetaFornecedorListAdapter(getContext(),
                new RepositorioMetaFornecedor(getContext()).getMetas(true)));
        return lista;
    }
}
