/*
 * Supplies the ObserveOn binding by calling ApplicationModule.provideObserveOn on each get(),
 * which returns a new main-thread holder every time, and rejecting a null result.
 */
package br.com.nx.interal.di.modules;

import br.com.nx.domain.schedulers.ObserveOn;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideObserveOnFactory implements Factory<ObserveOn> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideObserveOnFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ObserveOn get() {
    // No provider is needed because the module method takes no arguments; a null return throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideObserveOn(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ObserveOn> create(ApplicationModule module) {
    return new ApplicationModule_ProvideObserveOnFactory(module);
  }
}
