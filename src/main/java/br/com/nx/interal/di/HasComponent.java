/*
 * Lets an object expose a component of generic type C to callers.
 */
package br.com.nx.interal.di;

public interface HasComponent<C> {
    C getComponent();
}
