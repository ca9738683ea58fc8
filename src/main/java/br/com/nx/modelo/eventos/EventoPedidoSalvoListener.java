/*
 * Single-callback listener contract receiving an EventoPedidoSalvo that carries only its source.
 */
package br.com.nx.modelo.eventos;

import java.util.EventListener;

public interface EventoPedidoSalvoListener extends EventListener {
	public void onPedidoSalvo(EventoPedidoSalvo evt);
}
