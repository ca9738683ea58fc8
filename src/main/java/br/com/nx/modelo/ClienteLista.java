/*
 * Holds one customer row for a list screen and declares the content-provider contract for reading
 * it: authority, URI builder, MIME types, column names and a projection. The column constants in
 * ClientesLista feed colunas, and that array's order is the order a cursor built from it returns
 * columns, so reads by index must follow it. getDiasSemAtendimento turns dataUltimoPedido into a
 * day count through Util.
 */
package br.com.nx.modelo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import br.com.nx.Util;

import java.util.Date;

public class ClienteLista {

	public long codigo;
	public String nome;
	public String endereco;
	public String bairro;
	public String cidade;
	public String classificacaoFiscal;
	public int status;
	public Date dataUltimoPedido;
	public boolean problemasFinanceiros;

	
	/**
	 * Passes the last order date to Util.getDiasAteHoje as is, with no null check here, so the
	 * result for a customer with no date depends on that helper.
	 */
	public int getDiasSemAtendimento() {
		return Util.getDiasAteHoje(dataUltimoPedido);
	}

	public ClienteLista() {
	}

	/**
	 * Sets seven of the nine fields, leaving dataUltimoPedido null and problemasFinanceiros false
	 * until assigned separately.
	 */
	public ClienteLista(long codigo, String nome, String endereco,
			String bairro, String cidade, String classificacaoFiscal, int status) {
		this.codigo = codigo;
		this.nome = nome;
		this.endereco = endereco;
		this.bairro = bairro;
		this.cidade = cidade;
		this.classificacaoFiscal = classificacaoFiscal;
		this.status = status;
	}

	public static final String AUTHORITY = "br.com.nx.provider.ClienteLista";

	public static final class ClientesLista implements BaseColumns {

		private ClientesLista() {
		}

		public static final Uri CURRENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/clientes");

		public static Uri getUriId(long CodigoCliente) {
			return ContentUris.withAppendedId(CURRENT_URI,
					CodigoCliente);
		}

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.google.clienteslista";
		public static final String CONTENT_ITEM_TYPE = "vdn.android.cursos.item"
				+ "/vnd.google.clienteslista";

		public static final String CODIGO = "codigo";
		public static final String NOME = "nome";
		public static final String ENDERECO = "endereco";
		public static final String BAIRRO = "bairro";
		public static final String CIDADE = "cidade";
		public static final String CLASSIFICACAO_FISCAL = "classificacaoFiscal";
		public static final String STATUS = "status";
		public static final String DATA_ULTIMO_PEDIDO = "dataUltimaCompra";
		public static final String PROBLEMAS_FINACEIROS = "problemasFincaneiros";

		public static final String DEFAULT_SORT_ORDER = NOME + " ASC";

		public String toString() {
			return "Nome: nome, Codigo: codigo";
		}
	}

	/**
	 * Nine columns in field declaration order; any cursor mapping by position must match this
	 * order.
	 */
	public static final String[] colunas = new String[] {
			ClientesLista.CODIGO, ClientesLista.NOME,
			ClientesLista.ENDERECO, ClientesLista.BAIRRO,
			ClientesLista.CIDADE, ClientesLista.CLASSIFICACAO_FISCAL,
			ClientesLista.STATUS, ClientesLista.DATA_ULTIMO_PEDIDO, ClientesLista.PROBLEMAS_FINACEIROS };

}
