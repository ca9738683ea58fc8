/*
 * Exposes the Meta record and the MetaFornecedor list to the domain layer. Each method forwards to
 * the injected MetaDataStore and returns that store's Observable unchanged, so results on empty
 * data depend on the store.
 */
package br.com.nx.data.repository;

import br.com.nx.data.repository.datasource.MetaDataStore;
import br.com.nx.domain.repository.MetasRepository;
import br.com.nx.modelo.Meta;
import br.com.nx.modelo.MetaFornecedor;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class MetasDataRepository implements MetasRepository {

    MetaDataStore metaDataStore;

    @Inject
    public MetasDataRepository(MetaDataStore metaDataStore) {
        this.metaDataStore = metaDataStore;
    }

    @Override
    public Observable<Meta> getMeta() {

        return this.metaDataStore.getMeta();
    }

    @Override
    public Observable<List<MetaFornecedor>> getMetasFornecedor() {

        return this.metaDataStore.getMetasFornecedores();
    }
}
