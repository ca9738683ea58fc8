/*
 * Supplies the UseCase binding backed by the client use case: get() takes a GetClienteUserCase
 * from its provider, passes it to ActivityModule.provideGetClienteUserCase and returns that result
 * only when it is non-null.
 */
package br.com.nx.interal.di.modules;

import br.com.nx.domain.interactor.GetClienteUserCase;
import br.com.nx.domain.interactor.UseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideGetClienteUserCaseFactory implements Factory<UseCase> {
  private final ActivityModule module;

  private final Provider<GetClienteUserCase> getClienteUserCaseProvider;

  public ActivityModule_ProvideGetClienteUserCaseFactory(
      ActivityModule module, Provider<GetClienteUserCase> getClienteUserCaseProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
    // stored silently and surfaces as a NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert getClienteUserCaseProvider != null;
    this.getClienteUserCaseProvider = getClienteUserCaseProvider;
  }

  @Override
  public UseCase get() {
    // Nothing is cached here, so every call asks the provider and the module again; a null result
    // throws NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideGetClienteUserCase(getClienteUserCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UseCase> create(
      ActivityModule module, Provider<GetClienteUserCase> getClienteUserCaseProvider) {
    return new ActivityModule_ProvideGetClienteUserCaseFactory(module, getClienteUserCaseProvider);
  }
}
