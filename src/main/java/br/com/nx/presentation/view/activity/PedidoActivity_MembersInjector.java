/*
 * Dagger members injector that gives a PedidoActivity its presenter from a provider. create builds
 * the injector, and injectMembers or the static injectPedidoPresenter assigns the field.
 */
package br.com.nx.presentation.view.activity;

import br.com.nx.presentation.presenter.PedidoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PedidoActivity_MembersInjector implements MembersInjector<PedidoActivity> {
    private final Provider<PedidoPresenter> pedidoPresenterProvider;

    public PedidoActivity_MembersInjector(Provider<PedidoPresenter> pedidoPresenterProvider) {
        assert pedidoPresenterProvider != null;
        this.pedidoPresenterProvider = pedidoPresenterProvider;
    }

    public static MembersInjector<PedidoActivity> create(Provider<PedidoPresenter> pedidoPresenterProvider) {
        return new PedidoActivity_MembersInjector(pedidoPresenterProvider);
    }

    @Override
    public void injectMembers(PedidoActivity instance) {
        // A null activity fails at once with a NullPointerException instead of at the field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked again on each call, so whether activities share one presenter
        // depends on the provider's scope.
        instance.pedidoPresenter = pedidoPresenterProvider.get();
    }

    /**
     * Static variant that takes the provider as an argument and skips the null check done in
     * injectMembers.
     */
    public static void injectPedidoPresenter(PedidoActivity instance, Provider<PedidoPresenter> pedidoPresenterProvider) {
        instance.pedidoPresenter = pedidoPresenterProvider.get();
    }
}
