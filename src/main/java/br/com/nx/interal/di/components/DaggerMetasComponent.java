/*
 * Implements MetasComponent with nothing to inject: both inject methods run a no-op members
 * injector, so the two fragments receive no fields from it. The builder requires the parent
 * ApplicationComponent before build succeeds, yet the constructor reads nothing from the builder.
 * The activityModule and metasModule setters only null-check their argument and keep nothing.
 */
package br.com.nx.interal.di.components;

import br.com.nx.interal.di.modules.ActivityModule;
import br.com.nx.interal.di.modules.MetasModule;
import br.com.nx.presentation.view.fragments.ViewMetasFornecedoresFragment;
import br.com.nx.presentation.view.fragments.ViewMetasGeralFragment;

import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

public final class DaggerMetasComponent implements MetasComponent {
  /**
   * Keeps no state; builder is only asserted, and only when JVM assertions are enabled.
   */
  private DaggerMetasComponent(Builder builder) {
    assert builder != null;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(ViewMetasFornecedoresFragment viewMetasFornecedoresFragment) {
    MembersInjectors.<ViewMetasFornecedoresFragment>noOp().injectMembers(viewMetasFornecedoresFragment);
  }

  @Override
  public void inject(ViewMetasGeralFragment viewMetasGeralFragment) {
    MembersInjectors.<ViewMetasGeralFragment>noOp().injectMembers(viewMetasGeralFragment);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException unless applicationComponent was set, even though nothing else
     * here reads it.
     */
    public MetasComponent build() {
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMetasComponent(this);
    }

    /**
     * Throws NullPointerException on null through checkNotNull but otherwise discards the module.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    @Deprecated
    public Builder metasModule(MetasModule metasModule) {
      Preconditions.checkNotNull(metasModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
