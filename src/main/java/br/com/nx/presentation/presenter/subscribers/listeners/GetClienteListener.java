/*
 * Callbacks that receive a loaded client or the error from loading it.
 */
package br.com.nx.presentation.presenter.subscribers.listeners;

import br.com.nx.modelo.Cliente;

public interface GetClienteListener {
    void onCliente(Cliente c);
    void onErroCliente(Throwable e);
}
