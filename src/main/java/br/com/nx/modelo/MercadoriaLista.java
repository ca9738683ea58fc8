/*
 * Holds one row of a merchandise listing (code, description, stock, price, consumer surcharge and
 * promotion codes). The nested MercadoriasLista holds the content URI, MIME types and column names
 * for reaching that data through a content provider. promocoes keeps the promotion codes as one
 * comma-separated string, which isPromocao and getListaCodigosPromocoes parse again on each call.
 */
package br.com.nx.modelo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

public class MercadoriaLista implements Serializable {

	public static final String AUTHORITY = "br.com.nx.provider.MercadoriaLista";
	/**
	 * Lists ten column names from MercadoriasLista. GRUPO_ICMS is declared below but is not among
	 * them, and fornecedor and grupo have no matching field in this class.
	 */
	public static final String[] colunas = new String[] {
            MercadoriasLista.CODIGO,
            MercadoriasLista.DESCRICAO, MercadoriasLista.ESTOQUE,
            MercadoriasLista.PRECO, MercadoriasLista.ACRESCIMO_CONSUMIDOR_FINAL,
            MercadoriasLista.PROMOCOES, MercadoriasLista.ULTIMA_ENTRADA,
            MercadoriasLista.REFERENCIA, MercadoriasLista.FORNECEDOR, MercadoriasLista.GRUPO};

    public int codigo;
    public String descricao;
    public double estoque;
    public double preco;
    public String promocoes;
    public double acrescimoConsumidorFinal;
    /**
     * Starts false and is not changed by isPromocao, so it has to be set separately.
     */
    public boolean emPromocao = false;
    public String ultimaEntrada;
    public String referencia;

    public MercadoriaLista(){

    }

    public MercadoriaLista(int codigo, String Descricao, double estoque, double preco, double acrescimoConsumidorFinal){
        this.codigo = codigo;
        this.descricao = Descricao;
        this.estoque = estoque;
        this.preco = preco;
        this.acrescimoConsumidorFinal = acrescimoConsumidorFinal;
    }

    public boolean isPromocao(int codigoPromocao) {
        boolean result = false;
        // A null or empty promocoes yields no codes and a false result. Otherwise each
        // comma-separated piece must be a plain integer, since Integer.valueOf throws
        // NumberFormatException on text or surrounding spaces. Example: promocoes "3,7" with
        // codigoPromocao 7 matches on the second piece and returns true.
        String[] sp = promocoes == null || promocoes.equals("") ? new String[0] : promocoes.split(",");

        for (int i = 0; i < sp.length; i++) {
            if (Integer.valueOf(sp[i]) == codigoPromocao) {
                result = true;
                break;
            }

        }

        return result;
    }

    public int[] getListaCodigosPromocoes() {
        // Parses the same way as isPromocao: "3,7" becomes {3, 7}, and null or "" becomes an empty
        // array.
        String[] sp = promocoes == null || promocoes.equals("") ? new String[0] : promocoes.split(",");
        int[] ret = new int[sp.length];
        for (int i = 0; i < sp.length; i++) {
            ret[i] = Integer.valueOf(sp[i]);
        }

        return ret;
    }

    public static final class MercadoriasLista implements BaseColumns {
        private MercadoriasLista() {
        }

        public static final Uri CURRENT_URI = Uri.parse("content://" + AUTHORITY
                + "/mercadoriasLista");

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd.google.mercadoriasLista";

        public static final String CONTENT_ITEM_TYPE = "vdn.android.cursos.item/vnd.google.mercadoriasLista";

        public static final String DEFAULT_SORT_ORDER = "descricao ASC";

        public static final String CODIGO = "codigo";
        public static final String DESCRICAO = "descricao";
        public static final String ESTOQUE = "estoque";
        /**
         * The stored column names differ from the field names (precoDeVenda for preco,
         * desc_var_prc for the surcharge), so queries must use these constants.
         */
        public static final String PRECO = "precoDeVenda";
        public static final String ACRESCIMO_CONSUMIDOR_FINAL = "desc_var_prc";
        public static final String PROMOCOES = "promocoes";
        public static final String GRUPO = "grupo";
        public static final String GRUPO_ICMS = "grupoIcms";
        public static final String ULTIMA_ENTRADA = "ultimaEntrada";
        public static final String REFERENCIA = "referencia";
        public static final String FORNECEDOR = "fornecedor";

        public static Uri getUriId(long Id) {
            return ContentUris.withAppendedId(CURRENT_URI, Id);
        }

        public String toString() {
            return "Nome: " + DESCRICAO + ", Codigo: " + CODIGO;
        }
    }
}
