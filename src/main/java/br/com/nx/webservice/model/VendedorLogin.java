package br.com.nx.webservice.model;

/**
 * A seller's login for the primary server. Field names are the JSON names.
 */
public class VendedorLogin {
    private String login;
    private String senha;

    public void setLogin(String login) {
        this.login = login;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }
}
