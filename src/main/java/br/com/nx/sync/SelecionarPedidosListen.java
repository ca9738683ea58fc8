package br.com.nx.sync;

import br.com.nx.modelo.Pedido;

import java.util.List;

/**
 * onSelecaoCancelada is also called when there are no orders or loading fails.
 */
public interface SelecionarPedidosListen{
    /**
     * Função chamada quando o usuario confirma </br>
     * a escolha dos pedidos;
     * @param pedidos
     */
    void onPedidosSelecionados(List<Pedido> pedidos);
    /**
     * Função chamada quando o usuario cancela o </br>
     * a seleção dos pedidos;
     */
    void onSelecaoCancelada();
}
