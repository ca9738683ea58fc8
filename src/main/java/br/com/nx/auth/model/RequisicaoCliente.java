/*
 * Mutable bean that pairs a login user with a NovoCliente, so both can travel in one request
 * object; either field stays null until its setter is called.
 */
package br.com.nx.auth.model;

import br.com.nx.modelo.NovoCliente;

public class RequisicaoCliente {
    private UsuarioParaLogin usuario;
    private NovoCliente cliente;

    public UsuarioParaLogin getUsuario() {
        return usuario;
    }

    public void setUsuario(UsuarioParaLogin usuario) {
        this.usuario = usuario;
    }

    public NovoCliente getCliente() {
        return cliente;
    }

    public void setCliente(NovoCliente cliente) {
        this.cliente = cliente;
    }
}
