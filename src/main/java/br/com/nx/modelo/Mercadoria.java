/*
 * Holds a product record (stock, price, discount and markup limits, promotion codes, tax group and
 * barcodes) and declares its content-provider contract in Mercadorias. It derives the
 * consumer-final price from an attached ICMS rate, parses the comma-separated promotion codes and
 * filters a given list of codes against them. verificarSeTemImagem checks on a background
 * AsyncTask whether a product image exists, then, back on the main thread, stores the answer in
 * temImagem and refreshes the adapter it was given.
 */
package br.com.nx.modelo;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.BaseColumns;
import android.util.Log;
import android.widget.BaseAdapter;

import br.com.nx.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Mercadoria implements Serializable, Cloneable{
	private double comissao;
	/**
	 * Stays false until an image check succeeds; it is set asynchronously by VerificaImagemTask.
	 */
	public boolean temImagem;
	
	/**
	 * Projection of the stored product columns.
	 */
	public static final String[] colunas = new String[]{
		Mercadorias.CODIGO,
		Mercadorias.DESCRICAO,
		Mercadorias.PESO,
		Mercadorias.FORNECEDOR,
		Mercadorias.GRUPO,
		Mercadorias.UNIDADE_FISICA,
		Mercadorias.FRACAO,
		Mercadorias.ESTOQUE,
		Mercadorias.CAIXA_FECHADA,
		Mercadorias.MULTIPLO_DE_VENDA,
		Mercadorias.PRECO,
		Mercadorias.ULTIMA_ENTRADA,
		Mercadorias.DESCONTO_MAXIMO,
		Mercadorias.ACRESCIMO_MAXIMO,
		Mercadorias.ACRESCIMO_CONSUMIDOR_FINAL,
		Mercadorias.PROMOCOES,
		Mercadorias.REFERENCIA,
		Mercadorias.VENDA_NEGATIVA,
		Mercadorias.GRUPO_ICMS,
		Mercadorias.FAMILIA,
		Mercadorias.GRUPO_COMISSAO,
		Mercadorias.GRUPO_COMISSAO,
		Mercadorias.CODIGO_DE_BARRAS_EMBALAGEM,
		Mercadorias.CODIGO_DE_BARRAS_UNIDADE
	};	
	
	public static final String AUTHORITY = "br.com.nx.provider.Mercadoria";	
	public static final class Mercadorias implements BaseColumns {
		private Mercadorias() {}	
		public static final Uri CURRENT_URI = 
				Uri.parse("content://"+ AUTHORITY +"/"+"mercadorias");
		public static final String GRUPO_COMISSAO = "grupoComissao";
		public static final String COMISSAO = "comissao";
		public static final String CODIGO = "codigo";
		public static final String FAMILIA = "familia";
		public static final String DESCRICAO = "descricao";
		public static final String FORNECEDOR = "fornecedor";
		public static final String PESO = "peso";
		public static final String ESTOQUE = "estoque";
		public static final String FRACAO = "fracao";
		public static final String GRUPO = "grupo";
		public static final String PRECO = "precoDeVenda";
		public static final String ACRESCIMO_CONSUMIDOR_FINAL = "desc_var_prc";
		public static final String DESCONTO_MAXIMO = "descontoMaximo";
		public static final String ACRESCIMO_MAXIMO = "acrescimoMaximo";
		public static final String MULTIPLO_DE_VENDA = "multiploDeVenda";
		public static final String ULTIMA_ENTRADA = "ultimaEntrada";
		public static final String UNIDADE_FISICA = "unidadeFisica";
		public static final String CAIXA_FECHADA = "caixaFechada";
		public static final String PROMOCOES = "promocoes";
		public static final String REFERENCIA = "referencia";
		public static final String VENDA_NEGATIVA = "vendaNegativa";
		public static final String GRUPO_ICMS = "grupoIcms";
		public static final String CODIGO_DE_BARRAS_EMBALAGEM = "codigoDeBarrasEmbalagem";
		public static final String CODIGO_DE_BARRAS_UNIDADE = "codigoDeBarrasUnidade";
		public static final String DEFAULT_SORT_ORDER = DESCRICAO + " ASC";
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.google.mercadorias";		
		public static final String CONTENT_ITEM_TYPE ="vdn.android.cursos.item/vnd.google.mercadorias";
		
		public static Uri getUriId(long id) {
			return ContentUris.withAppendedId(CURRENT_URI , id);
		}
		
		@Override
		public String toString() {
			// Returns the column-name constants, not the values of any product.
			return "Nome: "+DESCRICAO+", Codigo: "+CODIGO;
		}
	}

	public int codigo;
	/**
	 * ItemPedido truncates quantities to whole numbers when this is "N" and multiploDeVenda has no
	 * fractional part.
	 */
	public String peso;
	public String grupo;
	public int fornecedor;
	/**
	 * Divisor that ItemPedido uses to turn a sale price into a unit price.
	 */
	public double fracao;
	public double estoque;
	public String descricao; 
	public String vendaNegativa;
	public String ulimaEntrada;
	public double caixaFechada;
	/**
	 * Comma-separated promotion codes, parsed by getListaCodigosPromocoes.
	 */
	public String promocoes;
	public String referencia;
	/**
	 * Percentages that ItemPedido applies to the system price to build the allowed price band.
	 */
	public double descontoMaximo;
	public double acrescimoMaximo;
	public float multiploDeVenda;
	public String unidadeFisica;
	public int familia;
	public String grupoIcms;
	public AliquotaIcms aliquotaIcms; 
	public int grupoComissao; 
	public String codigoDeBarrasEmbalagem;
	public String codigoDeBarrasUnidade;
	public double acrescimoConsumidorFinal;
	public double preco;
	
	
	/**
	 * Shallow copy: aliasing fields such as aliquotaIcms and adapter are shared with the original;
	 * returns null if cloning throws.
	 */
	@Override
	public Mercadoria clone() {
		Mercadoria mercadoria = null;
		try {
			mercadoria = (Mercadoria) super.clone();	
		} catch (Exception e) {}
		return mercadoria;
	}
	
	/**
	 * True only when vendaNegativa is exactly "S"; null gives false.
	 */
	public boolean ignorarEstoqueNegativo() {
		return vendaNegativa == null ? false : vendaNegativa.equals("S");
	}

	/**
	 * The markup comes from aliquotaIcms.acrescPreco, not from the field acrescimoConsumidorFinal.
	 * Example: preco 100 with acrescPreco 8 gives 108. Without a rate,
	 * the plain price is returned.
	 */
	public double getPrecoConsumidorFinal() {
		if (aliquotaIcms != null) {
			return preco + ((aliquotaIcms.acrescPreco / 100) * preco);
		}
		return preco;
	}


	public double getComissao() {
		return comissao;
	}


	public void setComissao(double comissao) {
		this.comissao = comissao;
	}


	public Mercadoria() {
		super();
	}
	
	/**
	 * Keeps the given codes that also appear in this product's list, in the argument's order,
	 * adding one entry per matching pair: {3,5,3} against "5,3" gives {3,5,3}.
	 */
	public int[] verificaPromocoes(int[] promocoes){
		int[] promocoesDaMercadoria = getListaCodigosPromocoes();
		List<Integer> novaLista = new ArrayList<Integer>();
		
		for(int i =0; i<promocoes.length; i++){
			for(int j =0; j<promocoesDaMercadoria.length; j++){
				if(promocoes[i] == promocoesDaMercadoria[j]){
					novaLista.add(new Integer(promocoes[i]));
				}
			}
		}
		int[] retorno = new int[novaLista.size()];
		for(int i =0; i<novaLista.size(); i++){
			retorno[i] = novaLista.get(i);
		}
		
		return retorno;
	}
	
	/**
	 * A null or empty string gives an empty array. Otherwise each comma-separated piece goes
	 * through Integer.valueOf, so "4,7" gives {4,7}, while a space or an empty piece between
	 * commas throws NumberFormatException.
	 */
	public int[] getListaCodigosPromocoes(){
		int[] codigos;
		if(this.promocoes == null || this.promocoes.equals("")){
			codigos = new int[0];
			return codigos;
		}else{
			String[] promocoes = this.promocoes.split(",");
			codigos = new int[promocoes.length];
			
			for(int i =0; i<promocoes.length; i++){
				codigos[i] = Integer.valueOf(promocoes[i]);
			}
		}
		
		return codigos;
	}
	

	public Mercadoria(int codigo, String descricao, double estoque,
			double preco, double acrescimoConsumidorFinal) {
		super();
		this.codigo = codigo;
		this.descricao = descricao;
		this.estoque = estoque;
		this.preco = preco;
		this.acrescimoConsumidorFinal = acrescimoConsumidorFinal;
	}
	
	
	/**
	 * Set by verificarSeTemImagem and read in onPostExecute; a second call before the first task
	 * finishes replaces it for both tasks.
	 */
	private BaseAdapter adapter;
	/**
	 * Starts the check with AsyncTask.execute, which must be called on the main thread.
	 */
	public void verificarSeTemImagem(BaseAdapter adapter, Context ctx) {
		this.adapter = adapter; 
		VerificaImagemTask verificarImagemTask = new VerificaImagemTask(ctx);
		verificarImagemTask.execute(this);
	}
	
	private class VerificaImagemTask extends AsyncTask<Mercadoria, String, Boolean> {
		private Context ctx;
		public VerificaImagemTask(Context ctx) {
			this.ctx = ctx;
		}
		@Override protected void onPreExecute() {}
		@Override 
		protected Boolean doInBackground(Mercadoria... mercadoria) {
			Boolean retorno = false;
			try {
				if (Util.imagemProdutoExists(mercadoria[0].codigo, ctx)) {
					retorno = true;
				} 
			} catch (Exception e) {
				e.printStackTrace();
				retorno = null;
			}
			return retorno;
		}
		@Override protected void onProgressUpdate(String... progress) {}
		
		@Override
		protected void onPostExecute(Boolean ret) {
			if (ret != null) {
				temImagem = ret; 
				adapter.notifyDataSetChanged();
			} else {
				Log.e("Verificar Imagem", "Verifica\u00e7\u00e3o de imagem fahlou");
			}
			
		}
	}
}
