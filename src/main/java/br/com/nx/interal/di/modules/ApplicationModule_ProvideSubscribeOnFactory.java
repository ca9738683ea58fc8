/*
 * Supplies the SubscribeOn binding by calling ApplicationModule.provideSubscribeOn on each get(),
 * which returns a new holder backed by Schedulers.newThread() every time, and rejecting a null
 * result.
 */
package br.com.nx.interal.di.modules;

import br.com.nx.domain.schedulers.SubscribeOn;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideSubscribeOnFactory implements Factory<SubscribeOn> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideSubscribeOnFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SubscribeOn get() {
    // The module method takes no arguments, so no provider is held; a null return throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideSubscribeOn(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SubscribeOn> create(ApplicationModule module) {
    return new ApplicationModule_ProvideSubscribeOnFactory(module);
  }
}
