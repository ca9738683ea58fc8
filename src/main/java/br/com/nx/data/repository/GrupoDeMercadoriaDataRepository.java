/*
 * Supplies the list of merchandise groups to the domain layer by forwarding the call to the
 * injected GrupoMercadoriaDataStore and returning its Observable as is.
 */
package br.com.nx.data.repository;

import br.com.nx.data.repository.datasource.GrupoMercadoriaDataStore;
import br.com.nx.domain.repository.GrupoDeMercadoriaRepository;
import br.com.nx.modelo.GrupoDeMercadoria;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class GrupoDeMercadoriaDataRepository implements GrupoDeMercadoriaRepository {

    GrupoMercadoriaDataStore grupoMercadoriaDataStore;

    @Inject
    public GrupoDeMercadoriaDataRepository(GrupoMercadoriaDataStore grupoMercadoriaDataStore) {
        this.grupoMercadoriaDataStore = grupoMercadoriaDataStore;
    }

    @Override
    public Observable<List<GrupoDeMercadoria>> getGruposDeMercadoria() {

        // No filter, copy or scheduler is added at this layer, so subscribers see exactly what the
        // store emits.
        return this.grupoMercadoriaDataStore.getGrupoDeMercadoria();
    }
}
