/*
 * Presenter for the order-edit screen. setCliente loads a client by code through
 * GetClienteUserCase; the result returns through a GetClienteSubscriber to onCliente, which shows
 * the client's trade name on the attached view. loadGrupoDeMercadoria follows the same path with
 * the merchandise-group use case, ending in onGrupoDeMercadoria. Both callbacks use view directly,
 * so attachView has to run before any result arrives.
 */
package br.com.nx.presentation.presenter;

import android.support.annotation.NonNull;

import br.com.nx.domain.interactor.GetClienteUserCase;
import br.com.nx.domain.interactor.GetGruposDeMercadoriaUserCase;
import br.com.nx.interal.di.PerActivity;
import br.com.nx.modelo.Cliente;
import br.com.nx.modelo.GrupoDeMercadoria;
import br.com.nx.presentation.presenter.subscribers.GetClienteSubscriber;
import br.com.nx.presentation.presenter.subscribers.GetGrupoDeMercadoriasSubscriber;
import br.com.nx.presentation.presenter.subscribers.listeners.GetClienteListener;
import br.com.nx.presentation.presenter.subscribers.listeners.GetGrupoDeMercadoriasListener;
import br.com.nx.presentation.view.EditPedidoView;

import java.util.List;

import javax.inject.Inject;

@PerActivity
public class PedidoPresenter implements Presenter<EditPedidoView>, GetClienteListener, GetGrupoDeMercadoriasListener {

    private GetClienteUserCase getClienteUserCase;
    private GetGruposDeMercadoriaUserCase getGruposDeMercadoriaUserCase;

    private EditPedidoView view;

    /**
     * The last client delivered by the use case; it stays here after its name is shown.
     */
    private Cliente cliente;

    @Inject
    public PedidoPresenter(GetClienteUserCase getClienteUserCase,GetGruposDeMercadoriaUserCase getGruposDeMercadoriaUserCase){
        this.getClienteUserCase = getClienteUserCase;
        this.getGruposDeMercadoriaUserCase = getGruposDeMercadoriaUserCase;
    }

    public void setCliente(long codigoCliente){
        // The code is set on the use case before execute so that the run loads this client.
        getClienteUserCase.setCliente(codigoCliente);
        // The presenter itself is passed in as the listener, so the subscriber's results land in
        // onCliente and onErroCliente below.
        getClienteUserCase.execute(new GetClienteSubscriber(this));
    }

    public void loadGrupoDeMercadoria(){
        getGruposDeMercadoriaUserCase.execute(new GetGrupoDeMercadoriasSubscriber(this));
    }

    @Override
    public void attachView(@NonNull EditPedidoView view) {
        // Stored without a null check at this point; the result callbacks rely on it being set.
        this.view = view;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onCliente(Cliente c) {
        this.cliente = c;

        view.setClienteName(this.cliente.getNomeFantasia());

    }

    @Override
    public void onErroCliente(Throwable e) {

    }


    @Override
    public void onGrupoDeMercadoria(List<GrupoDeMercadoria> grupoDeMercadorias) {
        view.setGruposDeMercadoria(grupoDeMercadorias);
    }

    @Override
    public void onErroGrupoDeMercadoria(Throwable e) {

    }


}
