/*
 * Carries one sales-goal record: the period start and end as strings, the goal value, the amount
 * reached and its percentage, plus the customer-count goal, the customers served and that
 * percentage. The nested Metas holds the provider URI and column names for reading it, and colunas
 * lists the columns in the same order as the fields.
 */
package br.com.nx.modelo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

public class Meta implements Serializable {


    public static final String AUTHORITY = "br.com.nx.provider.meta";
    public static final String[] colunas = new String[] {
            Metas.DATA_INICIAL, Metas.DATA_FINAL, Metas.VALOR_META, Metas.VALOR_ATINGIDO, Metas.PERCENTUAL_ATINGIDO, Metas.META_CLIENTE, Metas.CLIENTES_ATENDIDOS, Metas.ATINGIDO_PERCENTUAL_CLIENTE };


    /**
     * Dates are kept as plain strings, so any parsing or comparison is left to the caller.
     */
    public String dataInicial;
    public String dataFinal;
    public double valorMeta;
    public double valorAtingido;
    public double percentualAtingido;
    public double metaCliente;
    public double clientesAtendidos;
    public double percentualAtingidoCliente;

    public static final class Metas implements BaseColumns {
        private Metas() {
        }

        public static final Uri CURRENT_URI = Uri.parse("content://" + AUTHORITY + "/Metas");
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.google.Metas";
        public static final String CONTENT_ITEM_TYPE = "vdn.android.cursos.item/vnd.google.Metas";

        public static final String DATA_INICIAL = "dataInicial";
        public static final String DATA_FINAL = "dataFinal";
        public static final String VALOR_META = "valorMeta";
        public static final String VALOR_ATINGIDO = "valorAtingido";
        public static final String PERCENTUAL_ATINGIDO = "percentualAtingido";
        public static final String META_CLIENTE = "metaCliente";
        public static final String CLIENTES_ATENDIDOS = "clientesAtendidos";
        public static final String ATINGIDO_PERCENTUAL_CLIENTE = "percentualAtingidoCliente";


        public static Uri getUriId(long Id) {
            return ContentUris.withAppendedId(CURRENT_URI, Id);
        }
    }
}
