/*
 * Event carrying only its source, passed to AtivouPromocao alongside the Promocao.
 */
package br.com.nx.pedidos;

import java.util.EventObject;

public class EventoAtivarPromocao extends EventObject {
	public EventoAtivarPromocao(Object source) {
		super(source);
	}
	
}
