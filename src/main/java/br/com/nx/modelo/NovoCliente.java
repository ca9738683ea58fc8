/*
 * Holds a customer registration entered on the device (company and trade names, tax ids, address,
 * phones, contacts, references, sales condition and segment) along with the nested NovosClientes
 * constants for the provider URI, MIME types, default sort and column names. Each column constant
 * equals the name of its matching field, including the capitalised Bairro, so a row maps onto the
 * fields name for name. Unlike the other model classes in this package shown here, it does not
 * implement Serializable.
 */
package br.com.nx.modelo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.Date;

public class NovoCliente {
    public static final String AUTHORITY = "br.com.nx.provider.NovosCliente";
    /**
     * Thirty columns, one for each persisted field. idNovoCliente comes before enviado here,
     * though their constants are declared in the opposite order.
     */
    public static final String[] colunas = new String[] {
            NovosClientes.RAZAOSOCIAL, NovosClientes.FANTASIA,
            NovosClientes.CNPJ, NovosClientes.IE, NovosClientes.ENDERECO,
            NovosClientes.BAIRRO, NovosClientes.COMPLEMENTO,
            NovosClientes.CIDADE, NovosClientes.CEP, NovosClientes.TELEFONE1,
            NovosClientes.TELEFONE2, NovosClientes.EMAIL,
            NovosClientes.HOMEPAGE, NovosClientes.CONTATO1,
            NovosClientes.CONTATO2, NovosClientes.REGIAO,
            NovosClientes.CODICAODEVENDA, NovosClientes.SEGMENTO,
            NovosClientes.DATA, NovosClientes.OBS, NovosClientes.PESSAOFISICA,
            NovosClientes.IDNOVOCLIENTE, NovosClientes.ENVIADO,
            NovosClientes.IDONLINE, NovosClientes.ESTADO, NovosClientes.REFERENCIA1,
            NovosClientes.REFERENCIA2, NovosClientes.TELEFONE_REFERENCIA1,
            NovosClientes.TELEFONE_REFERENCIA2, NovosClientes.PONTO_DE_REFERENCIA};
    public String razaoSocial;
    public String fantasia;
    public String cnpj;
    public String ie;
    public String endereco;
    public String Bairro;
    public String complemento;
    public String cidade;
    public String cep;
    public String telefone1;
    public String telefone2;
    public String email;
    public String homepage;
    public String contato1;
    public String contato2;
    public String regiao;
    public String codicaoDeVenda;
    public String segmento;
    /**
     * The only field that is neither a String nor an int, so it needs its own conversion when
     * mapped to or from the data column.
     */
    public Date data;
    public String obs;
    /**
     * Held as an int, like enviado and idOnline, rather than as a boolean.
     */
    public int pessaoFisica;
    public int idNovoCliente;
    public int enviado;
    public int idOnline;
    public String estado;
    public String referencia1;
    public String referencia2;
    public String telefoneReferencia1;
    public String telefoneReferencia2;
    public String pontoDeReferencia;
    /**
     * Has no column constant, so it exists only on the in-memory object and defaults to false.
     */
    public boolean remover = false;

    public static final class NovosClientes implements BaseColumns {
        private NovosClientes() {
        }

        public static final Uri CURRENT_URI = Uri.parse("content://" + AUTHORITY + "/novosClientes");

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd.google.novosClientes";

        public static final String CONTENT_ITEM_TYPE = "vdn.android.cursos.item/vnd.google.novosCliente";

        /**
         * Orders new customers alphabetically by company name.
         */
        public static final String DEFAULT_SORT_ORDER = "razaoSocial ASC";

        public static final String RAZAOSOCIAL = "razaoSocial";

        public static final String FANTASIA = "fantasia";

        public static final String CNPJ = "cnpj";

        public static final String IE = "ie";

        public static final String ENDERECO = "endereco";

        public static final String BAIRRO = "Bairro";

        public static final String COMPLEMENTO = "complemento";

        public static final String CIDADE = "cidade";

        public static final String CEP = "cep";

        public static final String TELEFONE1 = "telefone1";

        public static final String TELEFONE2 = "telefone2";

        public static final String EMAIL = "email";

        public static final String HOMEPAGE = "homepage";

        public static final String CONTATO1 = "contato1";

        public static final String CONTATO2 = "contato2";

        public static final String REGIAO = "regiao";

        public static final String CODICAODEVENDA = "codicaoDeVenda";

        public static final String SEGMENTO = "segmento";

        public static final String DATA = "data";

        public static final String OBS = "obs";

        public static final String PESSAOFISICA = "pessaoFisica";

        public static final String ENVIADO = "enviado";

        public static final String IDNOVOCLIENTE = "idNovoCliente";

        public static final String IDONLINE = "idOnline";

        public static final String ESTADO = "estado";

        public static final String REFERENCIA1 = "referencia1";

        public static final String REFERENCIA2 = "referencia2";

        public static final String TELEFONE_REFERENCIA1 = "telefoneReferencia1";

        public static final String TELEFONE_REFERENCIA2 = "telefoneReferencia2";

        public static final String PONTO_DE_REFERENCIA = "pontoDeReferencia";

        public static Uri getUriId(long Id) {
            return ContentUris.withAppendedId(CURRENT_URI, Id);
        }
    }
}
