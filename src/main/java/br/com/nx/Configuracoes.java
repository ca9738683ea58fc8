/*
 * Keeps configuration parameters in a map keyed by name, filled in one batch from the parameter
 * repository by carregarConfiguracoes; until that succeeds, getConfiguracao finds nothing and
 * hands back empty parameters.
 */
package br.com.nx;

import android.content.Context;

import br.com.nx.dao.RepositorioParametroConfiguracao;
import br.com.nx.modelo.ParametroConfiguracao;

import java.util.Hashtable;

public class Configuracoes {

    public Hashtable<String, ParametroConfiguracao> configuracoes = new Hashtable<>();
    private Context context;

    public Configuracoes(Context context) {
        this.context = context;
    }

    public boolean carregarConfiguracoes() {
        boolean ok;
        try {
            RepositorioParametroConfiguracao parametros = new RepositorioParametroConfiguracao(context);
            // Replaces the whole map instead of merging into it; if getListaParametros throws, the
            // previous map stays in place.
            configuracoes = parametros.getListaParametros();
            parametros.fechar();
            ok = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            ok = false;
        }
        return ok;
    }

    public ParametroConfiguracao getConfiguracao(String chave) {
        // Hashtable holds no null values, so this never returns null.
        return configuracoes.containsKey(chave) ? configuracoes.get(chave) : new ParametroConfiguracao();
    }

}
