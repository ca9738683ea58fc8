/*
 * Dagger module for activity-scoped injection, binding the current activity and two use cases;
 * each provider returns what it receives.
 */
package br.com.nx.interal.di.modules;

import android.app.Activity;

import br.com.nx.domain.interactor.GetClienteUserCase;
import br.com.nx.domain.interactor.GetGruposDeMercadoriaUserCase;
import br.com.nx.domain.interactor.UseCase;
import br.com.nx.interal.di.PerActivity;

import dagger.Provides;

/**
 * Dagger module that provides objects which live as long as one activity.
 */
@dagger.Module
public class ActivityModule {
  private final Activity activity;

  /**
   * This activity is what activity() hands out for the component's life.
   */
  public ActivityModule(Activity activity) {
    this.activity = activity;
  }

  @Provides @PerActivity Activity activity() {
    return this.activity;
  }

  /**
   * Hands back the injected instance under the UseCase type.
   */
  @Provides @PerActivity UseCase provideGetClienteUserCase(GetClienteUserCase getClienteUserCase) {
    return getClienteUserCase;
  }

  @Provides @PerActivity UseCase provideGetGruposDeMercadoria(
      GetGruposDeMercadoriaUserCase getGruposDeMercadoriaUserCase) {
    return getGruposDeMercadoriaUserCase;
  }
}
