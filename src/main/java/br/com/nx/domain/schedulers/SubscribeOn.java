/*
 * Supplies the RxJava Scheduler on which the work is to be subscribed.
 */
package br.com.nx.domain.schedulers;

import rx.Scheduler;

public interface SubscribeOn {
    Scheduler getScheduler();
}
