/*
 * Answers client lookups for the domain layer by passing each request unchanged to the injected
 * ClienteDataStore. The Observable returned is the store's own, so its timing, values and errors
 * all come from the store.
 */
package br.com.nx.data.repository;

import br.com.nx.data.repository.datasource.ClienteDataStore;
import br.com.nx.domain.repository.ClienteRepository;
import br.com.nx.modelo.Cliente;

import javax.inject.Inject;

import rx.Observable;

public class ClienteDataRepository implements ClienteRepository{

    ClienteDataStore clienteDataStore;

    @Inject
    public ClienteDataRepository(ClienteDataStore clienteDataStore) {
        this.clienteDataStore = clienteDataStore;
    }

    @Override
    public Observable<Cliente> getCliente(long codigoCliente) {
        return this.clienteDataStore.getCliente(codigoCliente);
    }
}
