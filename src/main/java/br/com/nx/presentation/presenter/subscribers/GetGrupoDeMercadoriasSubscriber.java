/*
 * Passes the results of a merchandise-group use case to a GetGrupoDeMercadoriasListener. Each
 * emitted list goes whole to onGrupoDeMercadoria and any error goes to onErroGrupoDeMercadoria.
 * The listener is set once in the constructor and is not checked for null, so a null listener
 * fails only when the first result or error arrives.
 */
package br.com.nx.presentation.presenter.subscribers;

import br.com.nx.modelo.GrupoDeMercadoria;
import br.com.nx.presentation.presenter.subscribers.listeners.GetGrupoDeMercadoriasListener;

import java.util.List;

public class GetGrupoDeMercadoriasSubscriber extends BaseUseCaseSubscriber<List<GrupoDeMercadoria>>{

    GetGrupoDeMercadoriasListener getGrupoDeMercadoriasListener;

    public GetGrupoDeMercadoriasSubscriber(GetGrupoDeMercadoriasListener getGrupoDeMercadoriasListener){
        this.getGrupoDeMercadoriasListener = getGrupoDeMercadoriasListener;
    }

    @Override
    public void onError(Throwable e) {
        getGrupoDeMercadoriasListener.onErroGrupoDeMercadoria(e);
    }

    @Override
    public void onNext(List<GrupoDeMercadoria> g) {
        getGrupoDeMercadoriasListener.onGrupoDeMercadoria(g);
    }
}
