/*
 * Represents one key/value configuration parameter whose tipo decides how the text in valor is
 * read. getValor returns a Boolean, Integer or String depending on tipo, while getInt and
 * getBoolean force one type and fall back to a default instead of throwing. The nested
 * ParametrosConfiguracao holds the provider URI and the chave, valor and tipo column names.
 */
package br.com.nx.modelo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

public class ParametroConfiguracao implements Serializable {

    public static final String AUTHORITY = "br.com.nx.provider.ParametroConfiguracao";
    public static final String[] colunas = new String[] {
            ParametrosConfiguracao.CHAVE,
            ParametrosConfiguracao.VALOR, ParametrosConfiguracao.TIPO};
    public String chave;
    public String valor;
    public int tipo;

    /**
     * Callers must check the runtime type of the result. A null valor gives Integer 0. tipo 0 maps
     * "1", "sim" and "true" to true and "0", "nao", "não" and "false" to false, case-sensitively,
     * and returns any other text unchanged. tipo 1 parses an Integer, so "12" gives 12 and "abc"
     * gives -1. Every other tipo returns the string.
     */
    public Object getValor() {
        Object result = null;
        if (valor == null) {
            result = 0;
        } else if (tipo == 0) {
            if ((valor.equals("1")) || (valor.equals("sim"))
                    || (valor.equals("true"))) {
                result = true;
            } else if ((valor.equals("0")) || (valor.equals("nao"))
                    || (valor.equals("não")) || (valor.equals("false"))) {
                result = false;
            } else {
                result = valor;
            }

        } else if (tipo == 1) {
            try {
                result = Integer.valueOf(valor);
            } catch (Exception e) {
                result = -1;
            }

        }

        else if (tipo == 2) {
            result = valor;
        } else {
            result = valor;
        }

        return result;
    }

    /**
     * Parses valor whatever the tipo. Null or non-numeric text leaves 0, whereas getValor gives -1
     * for a tipo 1 parse failure.
     */
    public int getInt() {
        int result = 0;
        try {
            result = Integer.parseInt(valor);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Only tipo 0 is interpreted: "sim" gives true, while "SIM" or any unknown text gives false. A
     * null valor throws inside the try and also ends as false.
     */
    public Boolean getBoolean() {

        Boolean b = false;

        try {
            if (tipo == 0) {
                if ((valor.equals("1")) || (valor.equals("sim"))
                        || (valor.equals("true"))) {
                    b = true;
                } else if ((valor.equals("0")) || (valor.equals("nao"))
                        || (valor.equals("não")) || (valor.equals("false"))) {
                    b = false;
                }
            }
        } catch (Exception e) {
            b = false;
        }

        return b;
    }

    public static final class ParametrosConfiguracao implements BaseColumns {

        private ParametrosConfiguracao() {
        }

        public static final Uri CURRENT_URI = Uri.parse("content://"
                + AUTHORITY + "/parametrosConfiguracoes");

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd.google.parametrosconfiguracoes";

        public static final String CONTENT_ITEM_TYPE = "vdn.android.cursos.item/vnd.google.parametrosconfiguracoes";

        public static final String DEFAULT_SORT_ORDER = "chave ASC";

        public static final String CHAVE = "chave";
        public static final String VALOR = "valor";
        public static final String TIPO = "tipo";

        public static Uri getUriId(long Id) {
            return ContentUris.withAppendedId(
                    CURRENT_URI, Id);
        }
    }
}
