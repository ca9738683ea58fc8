/*
 * Wraps a payment-method code and maps it to a display label through a fixed table; equality
 * compares codes only.
 */
package br.com.nx.modelo;

import java.util.Hashtable;

public class FormaPagamento {

	public String sigla;
	/**
	 * Built per instance, so every object carries its own eight-entry table.
	 */
	private Hashtable<String, String> formas = new Hashtable<String, String>();

	public FormaPagamento(String sigla) {
		super();
		this.sigla = sigla;

		formas.put("DN", "Dinheiro");
		formas.put("CV", "Cheque a vista");
		formas.put("CP", "Cheque a prazo");
		formas.put("CT", "Cartão");
		formas.put("NP", "Nota promissória");
		formas.put("BO", "Boleto");
		formas.put("NC", "Nota de Credito");
		formas.put("TK", "Tiket");
	}

	@Override
	public String toString() {
		// Returns null for a code outside the eight keys; Hashtable.get throws
		// NullPointerException if sigla is null.
		return formas.get(sigla);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FormaPagamento other = (FormaPagamento) obj;
		// Calls equals on this side's sigla, so a null code here throws NullPointerException.
		if (!sigla.equals(other.sigla))
			return false;
		return true;
	}
}
