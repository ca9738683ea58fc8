/*
 * Event carrying only its source object, delivered to EventoAlterarItemPedidoListener callbacks.
 */
package br.com.nx.modelo.eventos;

import java.util.EventObject;

public class EventoAlterarItemPedido extends EventObject {
	public EventoAlterarItemPedido(Object source) {
		super(source);
	}

}
