/*
 * Builds the object graph for one PedidoActivity: the builder collects an ActivityModule and the
 * parent ApplicationComponent, initialize wires every provider once, and inject hands the activity
 * its PedidoPresenter. Schedulers and repositories are not created here; each anonymous Factory
 * forwards to the parent component on every get and rejects a null result. Providers are created
 * in dependency order because each factory captures the provider fields it needs at construction.
 * The Activity and the presenter are wrapped in DoubleCheck, so each is built once per component
 * instance, while the use-case factories build a new use case on each request.
 */
package br.com.nx.interal.di.components;

import android.app.Activity;

import br.com.nx.domain.interactor.GetClienteUserCase;
import br.com.nx.domain.interactor.GetClienteUserCase_Factory;
import br.com.nx.domain.interactor.GetGruposDeMercadoriaUserCase;
import br.com.nx.domain.interactor.GetGruposDeMercadoriaUserCase_Factory;
import br.com.nx.domain.repository.ClienteRepository;
import br.com.nx.domain.repository.GrupoDeMercadoriaRepository;
import br.com.nx.domain.schedulers.ObserveOn;
import br.com.nx.domain.schedulers.SubscribeOn;
import br.com.nx.interal.di.modules.ActivityModule;
import br.com.nx.interal.di.modules.ActivityModule_ActivityFactory;
import br.com.nx.presentation.presenter.PedidoPresenter;
import br.com.nx.presentation.presenter.PedidoPresenter_Factory;
import br.com.nx.presentation.view.activity.PedidoActivity;
import br.com.nx.presentation.view.activity.PedidoActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerActivityComponent implements ActivityComponent {
  private MembersInjector<PedidoActivity> pedidoActivityMembersInjector;
  private Provider<Activity> activityProvider;
  private Provider<PedidoPresenter> pedidoPresenterProvider;
  private Provider<GetGruposDeMercadoriaUserCase> getGruposDeMercadoriaUserCaseProvider;
  private Provider<GrupoDeMercadoriaRepository> grupoDeMercadoriasRepositoryProvider;
  private Provider<GetClienteUserCase> getClienteUserCaseProvider;
  private Provider<SubscribeOn> subscribeOnProvider;
  private Provider<ObserveOn> observeOnProvider;
  private Provider<ClienteRepository> clienteRepositoryProvider;

  /**
   * build() is the only caller and passes itself, so builder is never null; the assert runs only
   * when JVM assertions are enabled.
   */
  private DaggerActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: the use-case factories receive the provider fields as values, so the scheduler
   * and repository providers must be assigned before them, and the use cases before the presenter,
   * or a null provider would be captured.
   */
  private void initialize(final Builder builder) {

    // DoubleCheck memoizes the module-backed factory: the first get resolves the Activity and
    // later calls return that same instance for the life of this component.
    this.activityProvider =
        DoubleCheck.provider(ActivityModule_ActivityFactory.create(builder.activityModule));

    // The parent is read from the builder once here; build() has already rejected a null parent.
    // Identity of the returned scheduler is decided by the parent's own scoping, not by this
    // factory.
    this.subscribeOnProvider =
        new Factory<SubscribeOn>() {
          private final ApplicationComponent applicationComponent;

          {
            this.applicationComponent = builder.applicationComponent;
          }

          @Override
          public SubscribeOn get() {
            return Preconditions.checkNotNull(
                applicationComponent.subscribeOn(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.observeOnProvider =
        new Factory<ObserveOn>() {
          private final ApplicationComponent applicationComponent;

          {
            this.applicationComponent = builder.applicationComponent;
          }

          @Override
          public ObserveOn get() {
            return Preconditions.checkNotNull(
                applicationComponent.observeOn(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.clienteRepositoryProvider =
        new Factory<ClienteRepository>() {
          private final ApplicationComponent applicationComponent;

          {
            this.applicationComponent = builder.applicationComponent;
          }

          @Override
          public ClienteRepository get() {
            return Preconditions.checkNotNull(
                applicationComponent.clienteRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // The no-op members injector means no field injection is done on the use case; being unscoped,
    // each get builds a fresh GetClienteUserCase from the current parent bindings.
    this.getClienteUserCaseProvider =
        GetClienteUserCase_Factory.create(
            MembersInjectors.<GetClienteUserCase>noOp(),
            this.subscribeOnProvider,
            this.observeOnProvider,
            this.clienteRepositoryProvider);

    this.grupoDeMercadoriasRepositoryProvider =
        new Factory<GrupoDeMercadoriaRepository>() {
          private final ApplicationComponent applicationComponent;

          {
            this.applicationComponent = builder.applicationComponent;
          }

          @Override
          public GrupoDeMercadoriaRepository get() {
            return Preconditions.checkNotNull(
                applicationComponent.grupoDeMercadoriasRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getGruposDeMercadoriaUserCaseProvider =
        GetGruposDeMercadoriaUserCase_Factory.create(
            MembersInjectors.<GetGruposDeMercadoriaUserCase>noOp(),
            subscribeOnProvider,
            observeOnProvider,
            grupoDeMercadoriasRepositoryProvider);

    // Scoped with DoubleCheck, so injecting two activities through the same component instance
    // gives both the same presenter; a new component gives a new one.
    this.pedidoPresenterProvider =
        DoubleCheck.provider(
            PedidoPresenter_Factory.create(
                getClienteUserCaseProvider, getGruposDeMercadoriaUserCaseProvider));

    // The members injector pulls the presenter from pedidoPresenterProvider when injectMembers
    // runs, not here.
    this.pedidoActivityMembersInjector =
        PedidoActivity_MembersInjector.create(pedidoPresenterProvider);
  }

  @Override
  public Activity activity() {
    return activityProvider.get();
  }

  @Override
  public void inject(PedidoActivity pedidoActivity) {
    // Must run before the activity touches its injected presenter; until then those members are
    // unset.
    pedidoActivityMembersInjector.injectMembers(pedidoActivity);
  }

  /**
   * Both setters are required: each rejects null at once through checkNotNull, and build throws
   * IllegalStateException naming whichever one was never set, e.g.
   * builder().activityModule(m).build() fails naming ApplicationComponent.
   */
  public static final class Builder {
    private ActivityModule activityModule;
    private ApplicationComponent applicationComponent;

    private Builder() {}

    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
