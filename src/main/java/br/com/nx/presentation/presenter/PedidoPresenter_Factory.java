/*
 * Dagger factory for PedidoPresenter. It holds one provider per constructor argument, and each
 * get() asks both providers for a use case and builds a new presenter from them. The static create
 * method wraps the two providers in this factory. The null checks on the providers are Java assert
 * statements, so they only run when assertions are enabled.
 */
package br.com.nx.presentation.presenter;

import br.com.nx.domain.interactor.GetClienteUserCase;
import br.com.nx.domain.interactor.GetGruposDeMercadoriaUserCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PedidoPresenter_Factory implements Factory<PedidoPresenter> {
  private final Provider<GetClienteUserCase> getClienteUserCaseProvider;

  private final Provider<GetGruposDeMercadoriaUserCase> getGruposDeMercadoriaUserCaseProvider;

  public PedidoPresenter_Factory(
      Provider<GetClienteUserCase> getClienteUserCaseProvider,
      Provider<GetGruposDeMercadoriaUserCase> getGruposDeMercadoriaUserCaseProvider) {
    assert getClienteUserCaseProvider != null;
    this.getClienteUserCaseProvider = getClienteUserCaseProvider;
    assert getGruposDeMercadoriaUserCaseProvider != null;
    this.getGruposDeMercadoriaUserCaseProvider = getGruposDeMercadoriaUserCaseProvider;
  }

  @Override
  public PedidoPresenter get() {
    // Arguments are passed in constructor order: the client use case first, then the
    // merchandise-group use case.
    return new PedidoPresenter(
        getClienteUserCaseProvider.get(), getGruposDeMercadoriaUserCaseProvider.get());
  }

  public static Factory<PedidoPresenter> create(
      Provider<GetClienteUserCase> getClienteUserCaseProvider,
      Provider<GetGruposDeMercadoriaUserCase> getGruposDeMercadoriaUserCaseProvider) {
    return new PedidoPresenter_Factory(
        getClienteUserCaseProvider, getGruposDeMercadoriaUserCaseProvider);
  }
}
