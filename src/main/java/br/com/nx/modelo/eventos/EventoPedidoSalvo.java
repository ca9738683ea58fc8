/*
 * Event carrying only its source object, delivered to onPedidoSalvo listeners.
 */
package br.com.nx.modelo.eventos;

import java.util.EventObject;

public class EventoPedidoSalvo extends EventObject {
	public EventoPedidoSalvo(Object source) {
		super(source);
	}

}
