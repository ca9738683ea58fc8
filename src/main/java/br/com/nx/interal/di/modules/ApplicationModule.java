/*
 * Declares the application-wide bindings: the NxVendas instance serves as the Context, each domain
 * repository interface is bound to its data-layer class, each data-store interface to its SQLite
 * class, and two scheduler holders decide where work is subscribed and where results are observed.
 * Every provider method is marked @Singleton, so a component holding that scope builds each
 * binding once and shares it. The repository and store methods just return their injected
 * argument, so how those objects are built is decided by the concrete classes' own injection.
 */
package br.com.nx.interal.di.modules;

import android.content.Context;

import br.com.nx.NxVendas;
import br.com.nx.data.repository.ClienteDataRepository;
import br.com.nx.data.repository.GrupoDeMercadoriaDataRepository;
import br.com.nx.data.repository.MetasDataRepository;
import br.com.nx.data.repository.datasource.ClienteDataStore;
import br.com.nx.data.repository.datasource.GrupoMercadoriaDataStore;
import br.com.nx.data.repository.datasource.MetaDataStore;
import br.com.nx.data.repository.datasource.sqlite.ClienteDataStoreSqlite;
import br.com.nx.data.repository.datasource.sqlite.GrupoDeMercadoriaStoreSqlite;
import br.com.nx.data.repository.datasource.sqlite.MetaDataStoreSqlite;
import br.com.nx.domain.repository.ClienteRepository;
import br.com.nx.domain.repository.GrupoDeMercadoriaRepository;
import br.com.nx.domain.repository.MetasRepository;
import br.com.nx.domain.schedulers.ObserveOn;
import br.com.nx.domain.schedulers.SubscribeOn;

import dagger.Provides;

import javax.inject.Singleton;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Dagger module that provides objects which will live during the application lifecycle.
 */
@dagger.Module
public class ApplicationModule {

  /**
   * Stored at construction and later returned as the Context, so the module must be created with
   * the running application object.
   */
  private final NxVendas nxvendasApplication;

  public ApplicationModule(NxVendas nxvendasApplication) {
    this.nxvendasApplication = nxvendasApplication;
  }

  /**
   * The application object itself is the Context here, so consumers get one with the application's
   * lifetime rather than an activity's.
   */
  @Provides @Singleton Context provideApplicationContext() {
    return this.nxvendasApplication;
  }

  /**
   * ClienteDataRepository is built by Dagger from its own injection and exposed under the
   * ClienteRepository interface; the other repository and data-store methods follow the same
   * pattern.
   */
  @Provides @Singleton ClienteRepository provideClienteRepository(ClienteDataRepository clienteRepository) {
    return clienteRepository;
  }

  @Provides @Singleton MetasRepository provideMetasRepository(MetasDataRepository metasDataRepository) {
    return metasDataRepository;
  }

  @Provides @Singleton GrupoDeMercadoriaRepository provideGrupoDeMercadoriaRepository(
      GrupoDeMercadoriaDataRepository grupoDeMercadoriaRepository) {
    return grupoDeMercadoriaRepository;
  }

  /**
   * Data stores resolve to their SQLite classes, so changing the storage backend means changing
   * only these parameter types and return bindings.
   */
  @Provides @Singleton ClienteDataStore provideClienteDataStore(ClienteDataStoreSqlite clienteDataStore) {
    return clienteDataStore;
  }

  @Provides @Singleton MetaDataStore provideMetaDataStore(MetaDataStoreSqlite metaDataStoreSqlite) {
    return metaDataStoreSqlite;
  }

  @Provides @Singleton GrupoMercadoriaDataStore provideGrupoMercadoriaDataStore(
      GrupoDeMercadoriaStoreSqlite grupoDeMercadoriaStoreSqlite) {
    return grupoDeMercadoriaStoreSqlite;
  }

  /**
   * Schedulers.newThread() starts a fresh thread for each worker, so work subscribed with this
   * holder runs off the calling thread.
   */
  @Provides @Singleton SubscribeOn provideSubscribeOn() {
    return new SubscribeOn() {
      @Override public Scheduler getScheduler() {
        return Schedulers.newThread();
      }
    };
  }

  /**
   * Results are delivered on the Android main thread, the only thread allowed to touch views.
   */
  @Provides @Singleton ObserveOn provideObserveOn() {
    return new ObserveOn() {
      @Override public Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
      }
    };
  }
}
