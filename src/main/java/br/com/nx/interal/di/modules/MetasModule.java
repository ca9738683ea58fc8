/*
 * Binds the UseCase type to GetMetaUserCase, marked with PerActivity, and returns the injected
 * object unchanged.
 */
package br.com.nx.interal.di.modules;

import br.com.nx.domain.interactor.GetMetaUserCase;
import br.com.nx.domain.interactor.UseCase;
import br.com.nx.interal.di.PerActivity;

import dagger.Provides;

@dagger.Module
public class MetasModule {
  @PerActivity @Provides UseCase provideGetMetas(GetMetaUserCase getMetaUserCase) {
    return getMetaUserCase;
  }
}
