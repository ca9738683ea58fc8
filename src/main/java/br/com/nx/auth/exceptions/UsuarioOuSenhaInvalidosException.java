/*
 * Checked exception whose fixed message reports an invalid user or password.
 */
package br.com.nx.auth.exceptions;

public class UsuarioOuSenhaInvalidosException extends Exception {

    public UsuarioOuSenhaInvalidosException() {
        super("Usuário ou senha inválidos");
    }
}
