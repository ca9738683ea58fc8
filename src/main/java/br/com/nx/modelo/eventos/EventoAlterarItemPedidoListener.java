/*
 * Listener contract with five callbacks, all taking the same EventoAlterarItemPedido, so the
 * method called, not the event, tells which change happened.
 */
package br.com.nx.modelo.eventos;

import java.util.EventListener;

public interface EventoAlterarItemPedidoListener extends EventListener {
	public void onChangeQuantidade(EventoAlterarItemPedido evt);

	public void onChangeValorDeVenda(EventoAlterarItemPedido evt);
	
	public void onChangePromocao(EventoAlterarItemPedido evt);
	
	public void onChangeFaixaPromocao(EventoAlterarItemPedido evt);
	
	public void onChangeCondicaoDeVenda(EventoAlterarItemPedido evt);
}
