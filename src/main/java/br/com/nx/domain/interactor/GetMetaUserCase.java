package br.com.nx.domain.interactor;

import br.com.nx.domain.repository.MetasRepository;
import br.com.nx.domain.schedulers.ObserveOn;
import br.com.nx.domain.schedulers.SubscribeOn;
import br.com.nx.interal.di.PerActivity;
import br.com.nx.modelo.Meta;

import javax.inject.Inject;

import rx.Observable;

/**
 * This class is an implementation of {@link UseCase} that
 * represents a use case for retrieving an instance of {@link br.com.nx.modelo.Meta}.
 */
@PerActivity
public class GetMetaUserCase extends UseCase<Meta> {

    MetasRepository metasRepository;

    @Inject
    public GetMetaUserCase(SubscribeOn subscribeOn, ObserveOn observeOn, MetasRepository metasRepository) {
        super(subscribeOn, observeOn);
        this.metasRepository = metasRepository;
    }


    @Override
    protected Observable<Meta> buildUseCaseObservable() {
        // Only getMeta is used here; getMetasFornecedor from the same repository is not.
        return metasRepository.getMeta();
    }
}
