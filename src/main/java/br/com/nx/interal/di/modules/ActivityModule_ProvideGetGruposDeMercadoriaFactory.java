/*
 * Supplies the UseCase binding for merchandise groups: get() obtains a
 * GetGruposDeMercadoriaUserCase from the provider, hands it to
 * ActivityModule.provideGetGruposDeMercadoria and returns the module's answer after rejecting
 * null. It holds the module and provider for its whole life and keeps no other state.
 */
package br.com.nx.interal.di.modules;

import br.com.nx.domain.interactor.GetGruposDeMercadoriaUserCase;
import br.com.nx.domain.interactor.UseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideGetGruposDeMercadoriaFactory implements Factory<UseCase> {
  private final ActivityModule module;

  private final Provider<GetGruposDeMercadoriaUserCase> getGruposDeMercadoriaUserCaseProvider;

  public ActivityModule_ProvideGetGruposDeMercadoriaFactory(
      ActivityModule module,
      Provider<GetGruposDeMercadoriaUserCase> getGruposDeMercadoriaUserCaseProvider) {
    // Checked only with assertions enabled; without them a null module or provider is accepted
    // here and fails later inside get().
    assert module != null;
    this.module = module;
    assert getGruposDeMercadoriaUserCaseProvider != null;
    this.getGruposDeMercadoriaUserCaseProvider = getGruposDeMercadoriaUserCaseProvider;
  }

  @Override
  public UseCase get() {
    // The provider is asked first and the module second, and no instance is kept, so repeated
    // calls may yield different objects unless the provider itself caches.
    return Preconditions.checkNotNull(
        module.provideGetGruposDeMercadoria(getGruposDeMercadoriaUserCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to calling the constructor; it returns the same object typed as Factory<UseCase>.
   */
  public static Factory<UseCase> create(
      ActivityModule module,
      Provider<GetGruposDeMercadoriaUserCase> getGruposDeMercadoriaUserCaseProvider) {
    return new ActivityModule_ProvideGetGruposDeMercadoriaFactory(module, getGruposDeMercadoriaUserCaseProvider);
  }
}
