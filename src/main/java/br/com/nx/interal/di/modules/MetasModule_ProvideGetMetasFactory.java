/*
 * Supplies the UseCase binding for goals: get() obtains a GetMetaUserCase from the provider,
 * passes it to MetasModule.provideGetMetas, which returns it unchanged, and rejects a null result.
 */
package br.com.nx.interal.di.modules;

import br.com.nx.domain.interactor.GetMetaUserCase;
import br.com.nx.domain.interactor.UseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MetasModule_ProvideGetMetasFactory implements Factory<UseCase> {
  private final MetasModule module;

  private final Provider<GetMetaUserCase> getMetaUserCaseProvider;

  public MetasModule_ProvideGetMetasFactory(
      MetasModule module, Provider<GetMetaUserCase> getMetaUserCaseProvider) {
    // Checked only with assertions enabled; otherwise null arguments are stored and fail at the
    // first get().
    assert module != null;
    this.module = module;
    assert getMetaUserCaseProvider != null;
    this.getMetaUserCaseProvider = getMetaUserCaseProvider;
  }

  @Override
  public UseCase get() {
    // Nothing is cached here, so each call asks the provider again; a null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideGetMetas(getMetaUserCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut for the constructor, typed as Factory<UseCase>.
   */
  public static Factory<UseCase> create(
      MetasModule module, Provider<GetMetaUserCase> getMetaUserCaseProvider) {
    return new MetasModule_ProvideGetMetasFactory(module, getMetaUserCaseProvider);
  }
}
