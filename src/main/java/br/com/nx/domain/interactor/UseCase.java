package br.com.nx.domain.interactor;

import br.com.nx.domain.schedulers.ObserveOn;
import br.com.nx.domain.schedulers.SubscribeOn;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * A unit of work: the observable is built at each execute, runs on the SubscribeOn scheduler
 * and reports on the ObserveOn scheduler.
 */
public abstract class UseCase<T> {

    private final SubscribeOn subscribeOn;
    private final ObserveOn observeOn;
    private Subscription subscription;

    protected UseCase(SubscribeOn subscribeOn, ObserveOn observeOn) {
        this.subscribeOn = subscribeOn;
        this.observeOn = observeOn;
    }

    protected abstract Observable<T> buildUseCaseObservable();

    public void execute(Subscriber<T> subscriber) {
        this.subscription = buildUseCaseObservable()
                .subscribeOn(subscribeOn.getScheduler())
                .observeOn(observeOn.getScheduler())
                .subscribe(subscriber);
    }
}
