/*
 * Models a sales condition (general discount, surcharge, minimum value, commission group) whose
 * promotion codes live in one comma-separated string, together with its provider contract.
 * getListaCodigosPromocoes parses that string into ints, verificaPromocoes intersects a caller's
 * codes with it, and isPromocao tests a single code.
 */
package br.com.nx.modelo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CondicaoDeVenda implements Serializable {

	public CondicaoDeVenda() {
		super();
	}

	public int codigo;
	public String descricao;
	public double descontoGeral;
	public double acrescimoGeral;
	public double valorMinimo;
	public String promocoes;
	public int grupoComissao;

	/**
	 * Keeps the caller's codes that also appear on this condition, in the caller's order. For
	 * promocoes "3,5,7" and input {5,9,3} the result is {5,3}. A code repeated in either the input
	 * or the string is added once per matching pair. Null or empty input, or a condition with no
	 * codes, yields an empty array.
	 */
	public int[] verificaPromocoes(int[] promocoes) {
		int[] lista;
		int[] promocoesDaCondicao = getListaCodigosPromocoes();
		if (promocoes != null && promocoes.length > 0
				&& getListaCodigosPromocoes().length > 0) {
			List<Integer> novaLista = new ArrayList<Integer>();

			for (int i = 0; i < promocoes.length; i++) {
				for (int j = 0; j < promocoesDaCondicao.length; j++) {
					if ((promocoes[i] == promocoesDaCondicao[j])) {
						novaLista.add(new Integer(promocoes[i]));
					}
				}
			}

			// Copies the boxed list into a primitive array sized exactly to the match count.
			lista = new int[novaLista.size()];
			for (int i = 0; i < novaLista.size(); i++)
				lista[i] = novaLista.get(i);
		} else
			lista = new int[0];

		return lista;
	}

	/**
	 * Splits on commas with no trimming, so every piece must be a bare integer: "3, 5" or "3,,5"
	 * makes Integer.valueOf throw NumberFormatException, while a trailing comma is dropped by
	 * split. Null or empty text gives an empty array.
	 */
	public int[] getListaCodigosPromocoes() {
		int[] lista;
		if (promocoes != null && !promocoes.equals("")) {
			String[] temp = promocoes.split(",");
			lista = new int[temp.length];
			for (int i = 0; i < temp.length; i++) {
				lista[i] = Integer.valueOf(temp[i]);
			}
		} else {
			lista = new int[0];
		}

		return lista;
	}

	/**
	 * Parses the same string but returns at the first match; the Integer is unboxed, so the
	 * comparison is by value. Malformed pieces throw as in getListaCodigosPromocoes.
	 */
	public boolean isPromocao(int promocao) {
		if (promocoes != null && !promocoes.equals("")) {
			String temp[] = promocoes.split(",");

			for (int i = 0; i < temp.length; i++) {
				if (Integer.valueOf(temp[i]) == promocao)
					return true;
			}

		}
		return false;
	}

	/**
	 * promocoes stays null and grupoComissao 0, so a condition built here has no promotions.
	 */
	public CondicaoDeVenda(int codigo, String descricao, double descontoGeral,
			double acrescimoGeral, double valorMinimo) {
		super();
		this.codigo = codigo;
		this.descricao = descricao;
		this.descontoGeral = descontoGeral;
		this.acrescimoGeral = acrescimoGeral;
		this.valorMinimo = valorMinimo;
	}

	/**
	 * The description is the text shown wherever the object is rendered through toString, null if
	 * descricao is unset.
	 */
	@Override
	public String toString() {
		return descricao;
	}

	public static final String AUTHORITY = "br.com.nx.provider.CondicaoDeVenda";

	public static final class CondicoesDeVenda implements BaseColumns {

		private CondicoesDeVenda() {

		}

		public static final Uri CURRENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/condicoesdevedas");

		/**
		 * Builds the single-row URI by appending the id, e.g. id 7 gives .../condicoesdevedas/7.
		 */
		public static Uri getUriId(long CodigoCondicaoDeVenda) {
			return ContentUris.withAppendedId(CURRENT_URI,
					CodigoCondicaoDeVenda);
		}

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.google.condicoesdevendas";
		public static final String CONTENT_ITEM_TYPE = "vdn.android.cursos.item"
				+ "/vnd.google.condicoesdevendas";

		public static final String CODIGO = "codigo";
		public static final String DESCRICAO = "descricao";
		public static final String DESCONTO_GERAL = "descontoGeral";
		public static final String ACRESCIMO_GEREAl = "acrescimoGeral";
		public static final String VALOR_MINIMO = "valorMinimo";
		public static final String PROMOCOES = "promocoes";
		public static final String GRUPO_COMISSAO = "grupoComissao";

		public static final String DEFAULT_SORT_ORDER = DESCRICAO + " ASC";

		@Override
		public String toString() {
			return "Descricao: descricao, Codigo: codigo";
		}
	}

	/**
	 * Seven columns; note surcharge comes before discount here, unlike the field order, which
	 * matters for positional cursor reads.
	 */
	public static final String[] colunas = new String[] {
			CondicoesDeVenda.CODIGO, CondicoesDeVenda.DESCRICAO,
			CondicoesDeVenda.ACRESCIMO_GEREAl, CondicoesDeVenda.DESCONTO_GERAL,
			CondicoesDeVenda.VALOR_MINIMO, CondicoesDeVenda.PROMOCOES,
			CondicoesDeVenda.GRUPO_COMISSAO };

}
