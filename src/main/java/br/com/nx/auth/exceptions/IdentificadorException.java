/*
 * Checked exception whose fixed message reports an invalid company identifier.
 */
package br.com.nx.auth.exceptions;

public class IdentificadorException extends Exception {

    public IdentificadorException() {
        super("Identificador da empresa inválido!");
    }

}
