/*
 * Contract for loading every GrupoDeMercadoria as one list inside an Observable.
 */
package br.com.nx.data.repository.datasource;

import br.com.nx.modelo.GrupoDeMercadoria;

import java.util.List;

import rx.Observable;

public interface GrupoMercadoriaDataStore {

    Observable<List<GrupoDeMercadoria>> getGrupoDeMercadoria();
}
