package br.com.nx.auth.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import br.com.nx.modelo.ParametroConfiguracao;

/**
 * The user as the server's login reply gives it (code 0 is a good login). Field names are the
 * JSON names.
 */
public class UsuarioServidor {
    private int code;
    private int idCliente;
    private String identificacaoCliente;
    private String usuario;
    private String senha;
    private String nome;
    private String url;
    private String urlNxService;
    private ParametroConfiguracao[] configuracoes;
    private List<Unidade> unidades;

    public int getCode() {
        return code;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public String getIdentificacaoCliente() {
        return identificacaoCliente;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getSenha() {
        return senha;
    }

    public String getNome() {
        return nome;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlNxService() {
        return urlNxService;
    }

    public ParametroConfiguracao[] getConfiguracoes() {
        return configuracoes;
    }

    public List<Unidade> getUnidades() {
        return unidades;
    }

    public void setUnidades(List<Unidade> unidades) {
        this.unidades = unidades;
    }

    /** The user's own preferences, one file per client and user. */
    public SharedPreferences getPreferenciasUsuario(Context context) {
        return context.getSharedPreferences(idCliente + "_" + usuario, Context.MODE_PRIVATE);
    }

    /** The preferences of one of the user's units. */
    public SharedPreferences getPreferenciasUnidade(Context context, Unidade unidade) {
        return context.getSharedPreferences(idCliente + "_" + usuario + "_" + unidade.getCODIGO(),
                Context.MODE_PRIVATE);
    }

    /** The login as it is typed: usuario@identificacaoCliente. */
    @Override
    public String toString() {
        return usuario + "@" + identificacaoCliente;
    }
}
