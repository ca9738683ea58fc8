/*
 * Supplies the GrupoDeMercadoriaRepository binding: get() asks the provider for a
 * GrupoDeMercadoriaDataRepository, hands it to
 * ApplicationModule.provideGrupoDeMercadoriaRepository, which returns the same object typed as the
 * interface, and rejects null. The module and provider are fixed at construction and no other
 * state is held.
 */
package br.com.nx.interal.di.modules;

import br.com.nx.data.repository.GrupoDeMercadoriaDataRepository;
import br.com.nx.domain.repository.GrupoDeMercadoriaRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideGrupoDeMercadoriaRepositoryFactory
    implements Factory<GrupoDeMercadoriaRepository> {
  private final ApplicationModule module;

  private final Provider<GrupoDeMercadoriaDataRepository> grupoDeMercadoriaRepositoryProvider;

  public ApplicationModule_ProvideGrupoDeMercadoriaRepositoryFactory(
      ApplicationModule module,
      Provider<GrupoDeMercadoriaDataRepository> grupoDeMercadoriaRepositoryProvider) {
    // Assertions are off by default in the JVM, so without them a null argument is accepted here
    // and only fails inside get().
    assert module != null;
    this.module = module;
    assert grupoDeMercadoriaRepositoryProvider != null;
    this.grupoDeMercadoriaRepositoryProvider = grupoDeMercadoriaRepositoryProvider;
  }

  @Override
  public GrupoDeMercadoriaRepository get() {
    // Nothing is cached: each call goes provider first, then module, and a null return throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideGrupoDeMercadoriaRepository(grupoDeMercadoriaRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut for the constructor, typed as Factory<GrupoDeMercadoriaRepository>.
   */
  public static Factory<GrupoDeMercadoriaRepository> create(
      ApplicationModule module,
      Provider<GrupoDeMercadoriaDataRepository> grupoDeMercadoriaRepositoryProvider) {
    return new ApplicationModule_ProvideGrupoDeMercadoriaRepositoryFactory(
        module, grupoDeMercadoriaRepositoryProvider);
  }
}
