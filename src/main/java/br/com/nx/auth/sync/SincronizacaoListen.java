/*
 * Callback contract for authentication success or failure, plus a setter for the orders to send
 * that returns a listener, which allows chained calls.
 */
package br.com.nx.auth.sync;

import br.com.nx.modelo.Pedido;

import java.util.List;

public interface SincronizacaoListen {

    public void onAutenticado();


    public void onFalhaAutenticar();

    public SincronizacaoListen setPedidosParaEnviar(List<Pedido> value);


}
