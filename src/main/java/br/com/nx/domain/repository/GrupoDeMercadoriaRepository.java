/*
 * Source of all GrupoDeMercadoria entries, delivered as one Observable list.
 */
package br.com.nx.domain.repository;

import br.com.nx.modelo.GrupoDeMercadoria;

import java.util.List;

import rx.Observable;

public interface GrupoDeMercadoriaRepository {
    Observable<List<GrupoDeMercadoria>> getGruposDeMercadoria();
}
