/*
 * Checked exception whose fixed message says the user is not registered.
 */
package br.com.nx.auth.exceptions;

public class UsuarioNaoRegistradoException extends Exception {


    public UsuarioNaoRegistradoException() {
        super("Usuário não registrado");
    }

}
