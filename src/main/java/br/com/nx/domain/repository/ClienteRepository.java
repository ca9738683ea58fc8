/*
 * Source of a Cliente, looked up by its numeric id, as an Observable.
 */
package br.com.nx.domain.repository;

import br.com.nx.modelo.Cliente;

import rx.Observable;

public interface ClienteRepository {
    Observable<Cliente> getCliente(long clienteId);
}
