package br.com.nx.domain.repository;

import br.com.nx.modelo.Meta;
import br.com.nx.modelo.MetaFornecedor;

import java.util.List;

import rx.Observable;

/**
 * Esta interface representa uma coleção de instancias de {@link MetaFornecedor}.
 */
public interface MetasRepository {

    /**
     * Obtem uma {@link Observable} que emitirá uma lista de instancias de {@link MetaFornecedor}.
     */
    Observable<List<MetaFornecedor>> getMetasFornecedor();

    /**
     * Obtem uma {@link Observable} que emitirá um instancia de {@link Meta}.
     */
    Observable<Meta> getMeta();

}
