/*
 * Supplies the MetasRepository binding: get() takes a MetasDataRepository from the provider,
 * routes it through ApplicationModule.provideMetasRepository, which returns it as the interface
 * type, and rejects a null result.
 */
package br.com.nx.interal.di.modules;

import br.com.nx.data.repository.MetasDataRepository;
import br.com.nx.domain.repository.MetasRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideMetasRepositoryFactory implements Factory<MetasRepository> {
  private final ApplicationModule module;

  private final Provider<MetasDataRepository> metasDataRepositoryProvider;

  public ApplicationModule_ProvideMetasRepositoryFactory(
      ApplicationModule module,
      Provider<MetasDataRepository> metasDataRepositoryProvider) {
    // Active only with assertions enabled; otherwise null arguments are kept and fail at the first
    // get().
    assert module != null;
    this.module = module;
    assert metasDataRepositoryProvider != null;
    this.metasDataRepositoryProvider = metasDataRepositoryProvider;
  }

  @Override
  public MetasRepository get() {
    // Each call repeats the provider-then-module sequence because nothing is cached, and a null
    // result throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideMetasRepository(metasDataRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor, typed as Factory<MetasRepository>.
   */
  public static Factory<MetasRepository> create(
      ApplicationModule module,
      Provider<MetasDataRepository> metasDataRepositoryProvider) {
    return new ApplicationModule_ProvideMetasRepositoryFactory(module, metasDataRepositoryProvider);
  }
}
