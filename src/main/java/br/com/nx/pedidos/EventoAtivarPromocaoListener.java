/*
 * Listener contract whose single callback receives the event and the Promocao as separate
 * arguments.
 */
package br.com.nx.pedidos;

import br.com.nx.modelo.Promocao;

import java.util.EventListener;

public abstract interface EventoAtivarPromocaoListener extends EventListener
{
  public abstract void AtivouPromocao(EventoAtivarPromocao evento, Promocao promocao);
}
