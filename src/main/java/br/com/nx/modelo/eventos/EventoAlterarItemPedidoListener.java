package br.com.nx.modelo.eventos;

import java.util.EventListener;

/**
 * Callbacks for changes to an order item. Every method receives the same event type, so the method
 * called tells which field changed.
 */
public interface EventoAlterarItemPedidoListener extends EventListener {
	public void onChangeQuantidade(EventoAlterarItemPedido evtFechamento);

	public void onChangeValorDeVenda(EventoAlterarItemPedido evtFechamento);
	
	public void onChangePromocao(EventoAlterarItemPedido evtFechamento);
	
	public void onChangeFaixaPromocao(EventoAlterarItemPedido evtFechamento);
	
	public void onChangeCondicaoDeVenda(EventoAlterarItemPedido evtFechamento);
}
