/*
 * Holds the same sales-goal figures as Meta plus a fornecedor field, so a goal can be tied to a
 * supplier, along with the nested MetasFornecedor constants for the provider URI and columns. Its
 * AUTHORITY and CURRENT_URI path equal those in Meta, so both classes address the same content URI
 * and differ only by the fornecedor column.
 */
package br.com.nx.modelo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

public class MetaFornecedor implements Serializable {


    public static final String AUTHORITY = "br.com.nx.provider.meta";
    /**
     * Nine columns. fornecedor sits sixth here, between the percentage and the customer goal,
     * although its constant is declared last in MetasFornecedor.
     */
    public static final String[] colunas = new String[] {
            MetasFornecedor.DATA_INICIAL, MetasFornecedor.DATA_FINAL, MetasFornecedor.VALOR_META, MetasFornecedor.VALOR_ATINGIDO, MetasFornecedor.PERCENTUAL_ATINGIDO, MetasFornecedor.FORNECEDOR, MetasFornecedor.META_CLIENTE, MetasFornecedor.CLIENTES_ATENDIDOS, MetasFornecedor.ATINGIDO_PERCENTUAL_CLIENTE };


    public String dataInicial;
    public String dataFinal;
    public double valorMeta;
    public double valorAtingido;
    public double percentualAtingido;
    public String fornecedor;
    public double metaCliente;
    public double clientesAtendidos;
    public double percentualAtingidoCliente;

    public static final class MetasFornecedor implements BaseColumns {
        private MetasFornecedor() {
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
        public static final String FORNECEDOR = "fornecedor";

        public static Uri getUriId(long Id) {
            return ContentUris.withAppendedId(CURRENT_URI, Id);
        }
    }
}
