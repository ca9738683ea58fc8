/*
 * Contract for loading the single Meta record and the list of MetaFornecedor records, each as an
 * Observable.
 */
package br.com.nx.data.repository.datasource;

import br.com.nx.modelo.Meta;
import br.com.nx.modelo.MetaFornecedor;

import java.util.List;

import rx.Observable;

public interface MetaDataStore {
    Observable<Meta> getMeta();

    Observable<List<MetaFornecedor>> getMetasFornecedores();
}
