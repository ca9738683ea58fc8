/*
 * Root singleton Dagger component built from ApplicationModule; its provision methods expose the
 * context, the client and merchandise-group repositories and data stores, and both schedulers.
 */
package br.com.nx.interal.di.components;

import android.content.Context;

import br.com.nx.data.repository.datasource.ClienteDataStore;
import br.com.nx.data.repository.datasource.GrupoMercadoriaDataStore;
import br.com.nx.domain.repository.ClienteRepository;
import br.com.nx.domain.repository.GrupoDeMercadoriaRepository;
import br.com.nx.domain.schedulers.ObserveOn;
import br.com.nx.domain.schedulers.SubscribeOn;
import br.com.nx.interal.di.modules.ApplicationModule;
import br.com.nx.presentation.view.activity.BaseActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {
    void inject(BaseActivity activity);

    /**
     * Components that list this one as a dependency can reach only the bindings exposed here, so
     * removing a method breaks any of them that uses it, as the activity component does with the
     * schedulers and repositories.
     */
    Context context();
    ClienteRepository clienteRepository();
    ClienteDataStore clienteDataStore();
    GrupoDeMercadoriaRepository grupoDeMercadoriasRepository();
    GrupoMercadoriaDataStore grupoMercadoriaDataStore();
    SubscribeOn subscribeOn();
    ObserveOn observeOn();
}
