/*
 * Supplies the ClienteRepository binding: get() takes a ClienteDataRepository from the provider,
 * passes it through ApplicationModule.provideClienteRepository, which returns it as the interface
 * type, and refuses a null result.
 */
package br.com.nx.interal.di.modules;

import br.com.nx.data.repository.ClienteDataRepository;
import br.com.nx.domain.repository.ClienteRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideClienteRepositoryFactory implements Factory<ClienteRepository> {
  private final ApplicationModule module;

  private final Provider<ClienteDataRepository> clienteRepositoryProvider;

  public ApplicationModule_ProvideClienteRepositoryFactory(
      ApplicationModule module,
      Provider<ClienteDataRepository> clienteRepositoryProvider) {
    // These checks fire only when assertions are enabled; otherwise nulls pass and fail later in
    // get().
    assert module != null;
    this.module = module;
    assert clienteRepositoryProvider != null;
    this.clienteRepositoryProvider = clienteRepositoryProvider;
  }

  @Override
  public ClienteRepository get() {
    // Every call re-asks the provider and module because this factory keeps no instance; a null
    // result throws NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.provideClienteRepository(clienteRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor, typed as Factory<ClienteRepository>.
   */
  public static Factory<ClienteRepository> create(
      ApplicationModule module,
      Provider<ClienteDataRepository> clienteRepositoryProvider) {
    return new ApplicationModule_ProvideClienteRepositoryFactory(module, clienteRepositoryProvider);
  }
}
