/*
 * Callbacks that receive the whole merchandise-group list at once, or the error from loading it.
 */
package br.com.nx.presentation.presenter.subscribers.listeners;

import br.com.nx.modelo.GrupoDeMercadoria;

import java.util.List;

public interface GetGrupoDeMercadoriasListener {
    void onGrupoDeMercadoria(List<GrupoDeMercadoria> grupoDeMercadorias);
    void onErroGrupoDeMercadoria(Throwable e);
}
