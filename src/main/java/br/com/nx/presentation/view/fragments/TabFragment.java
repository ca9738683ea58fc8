package br.com.nx.presentation.view.fragments;

import android.support.v4.app.Fragment;

import br.com.nx.interal.di.HasComponent;

/**
 * Base of the tabs: the component comes from the host activity, which implements HasComponent.
 */
public abstract class TabFragment extends Fragment {

    @SuppressWarnings("unchecked")
    protected <C> C getComponent(Class<C> componentType) {
        return ((HasComponent<C>) getActivity()).getComponent();
    }
}
