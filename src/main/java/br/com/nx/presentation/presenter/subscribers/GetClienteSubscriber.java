/*
 * Passes the results of a client use case to a GetClienteListener. Each emitted Cliente goes to
 * onCliente and any error goes to onErroCliente. The listener is fixed at construction, and
 * onCompleted is not overridden here.
 */
package br.com.nx.presentation.presenter.subscribers;

import br.com.nx.modelo.Cliente;
import br.com.nx.presentation.presenter.subscribers.listeners.GetClienteListener;

public class GetClienteSubscriber extends BaseUseCaseSubscriber<Cliente> {

    GetClienteListener getClienteListener;

    public GetClienteSubscriber(GetClienteListener getClienteListener){
        this.getClienteListener = getClienteListener;
    }

    @Override
    public void onError(Throwable e) {
        getClienteListener.onErroCliente(e);
    }

    @Override
    public void onNext(Cliente t) {
        getClienteListener.onCliente(t);
    }
}
