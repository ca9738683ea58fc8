package br.com.nx.domain.interactor;

import br.com.nx.domain.repository.ClienteRepository;
import br.com.nx.domain.schedulers.ObserveOn;
import br.com.nx.domain.schedulers.SubscribeOn;
import br.com.nx.modelo.Cliente;

import javax.inject.Inject;

import rx.Observable;

/**
 * This class is an implementation of {@link UseCase} that
 * represents a use case for retrieving data related to an instance of {@link br.com.nx.modelo.Cliente}.
 */
public class GetClienteUserCase extends UseCase<Cliente> {

    /**
     * Zero until setCliente is called; nothing stops a build that still uses this default.
     */
    private long clienteId;

    ClienteRepository clienteRepository;

    @Inject
    public GetClienteUserCase(SubscribeOn subscribeOn, ObserveOn observeOn, ClienteRepository clienteRepository) {
        super(subscribeOn, observeOn);
        this.clienteRepository = clienteRepository;
    }

    /**
     * Call this before the observable is built, because the id is read only inside
     * buildUseCaseObservable.
     */
    public void setCliente(long clienteId){
        this.clienteId = clienteId;
    }

    @Override
    protected Observable<Cliente> buildUseCaseObservable() {
        // Uses whichever id was set last when this method runs.
        return clienteRepository.getCliente(clienteId);
    }
}
