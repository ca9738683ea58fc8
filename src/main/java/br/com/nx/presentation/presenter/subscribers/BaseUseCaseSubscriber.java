package br.com.nx.presentation.presenter.subscribers;

import rx.Subscriber;

/**
 * Base of the use cases' subscribers: completion needs no action.
 */
public abstract class BaseUseCaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }
}
