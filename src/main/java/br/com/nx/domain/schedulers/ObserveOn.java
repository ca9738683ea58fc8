/*
 * Supplies the RxJava Scheduler on which results are to be observed.
 */
package br.com.nx.domain.schedulers;

import rx.Scheduler;

public interface ObserveOn {
    Scheduler getScheduler();
}
