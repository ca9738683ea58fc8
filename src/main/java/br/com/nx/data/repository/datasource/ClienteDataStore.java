/*
 * Contract for loading one Cliente by its numeric code as an Observable.
 */
package br.com.nx.data.repository.datasource;

import br.com.nx.modelo.Cliente;

import rx.Observable;

public interface ClienteDataStore {

    Observable<Cliente> getCliente(long codigoCliente);
}
