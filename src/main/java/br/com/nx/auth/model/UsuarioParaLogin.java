package br.com.nx.auth.model;

/**
 * Credentials sent to the server. Field names are the JSON names; fields left null are not sent.
 */
public class UsuarioParaLogin {
    private String login;
    private String senha;
    private Integer versao;
    private String dispositivo;
    private String unidade;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public void setVersao(int versao) {
        this.versao = versao;
    }

    public void setDispositivo(String dispositivo) {
        this.dispositivo = dispositivo;
    }

    public void setUnidade(String unidade) {
        this.unidade = unidade;
    }
}
