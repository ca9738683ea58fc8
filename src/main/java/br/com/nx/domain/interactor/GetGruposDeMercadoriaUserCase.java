/*
 * Use case that emits the whole list of GrupoDeMercadoria by delegating to the repository, with
 * the two scheduler abstractions handed up to UseCase.
 */
package br.com.nx.domain.interactor;

import br.com.nx.domain.repository.GrupoDeMercadoriaRepository;
import br.com.nx.domain.schedulers.ObserveOn;
import br.com.nx.domain.schedulers.SubscribeOn;
import br.com.nx.modelo.GrupoDeMercadoria;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * This class is an implementation of {@link UseCase} that
 * represents a use case for retrieving the list of {@link br.com.nx.modelo.GrupoDeMercadoria}.
 */
public class GetGruposDeMercadoriaUserCase extends UseCase<List<GrupoDeMercadoria>> {

    GrupoDeMercadoriaRepository grupoDeMercadoriaRepository;

    @Inject
    public GetGruposDeMercadoriaUserCase(SubscribeOn subscribeOn, ObserveOn observeOn,
                                         GrupoDeMercadoriaRepository grupoDeMercadoriaRepository) {
        super(subscribeOn, observeOn);
        this.grupoDeMercadoriaRepository = grupoDeMercadoriaRepository;
    }


    @Override
    protected Observable<List<GrupoDeMercadoria>> buildUseCaseObservable() {
        // Takes no parameters, so each build asks the repository afresh; whatever it emits,
        // including an empty list, passes through unchanged.
        return grupoDeMercadoriaRepository.getGruposDeMercadoria();
    }
}
