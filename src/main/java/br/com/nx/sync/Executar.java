/*
 * Generic single-method callback that runs an action taking one argument of type T.
 */
package br.com.nx.sync;

public interface Executar<T> {
    void executar(T args);
}
