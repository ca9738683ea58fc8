package br.com.nx.interal.di.modules;

import br.com.nx.domain.interactor.GetGruposDeMercadoriaUserCase;
import br.com.nx.domain.interactor.UseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the UseCase binding backed by GetGruposDeMercadoriaUserCase.
 */
public final class ActivityModule_ProvideGetGruposDeMercadoriaFactory implements Factory<UseCase> {
  private final ActivityModule module;

  /**
   * Despite its name, this holds the GetGruposDeMercadoriaUserCase provider.
   */
  private final Provider<GetGruposDeMercadoriaUserCase> getClienteUserCaseProvider;

  public ActivityModule_ProvideGetGruposDeMercadoriaFactory(
      ActivityModule module,
      Provider<GetGruposDeMercadoriaUserCase> getClienteUserCaseProvider) {
    assert module != null;
    this.module = module;
    assert getClienteUserCaseProvider != null;
    this.getClienteUserCaseProvider = getClienteUserCaseProvider;
  }

  @Override
  public UseCase get() {
    // Throws NullPointerException with the message below if the module returns null. Nothing is
    // kept between calls.
    return Preconditions.checkNotNull(
        module.provideGetGruposDeMercadoria(getClienteUserCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UseCase> create(
      ActivityModule module,
      Provider<GetGruposDeMercadoriaUserCase> getClienteUserCaseProvider) {
    return new ActivityModule_ProvideGetGruposDeMercadoriaFactory(module, getClienteUserCaseProvider);
  }
}
