package br.com.nx.auth.model;

import br.com.nx.modelo.Pedido;

/**
 * Pairs login credentials with an order to send, as RequisicaoCliente does with a new client.
 */
public class RequisicaoPedido {
    private UsuarioParaLogin usuario;
    private Pedido pedido;

    public void setUsuario(UsuarioParaLogin usuario) {
        this.usuario = usuario;
    }

    public void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }
}
