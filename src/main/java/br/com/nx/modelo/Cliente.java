/*
 * Holds a customer's registration and sales data, with column names declared in Clientes. Two
 * fields are stored as comma-separated text and parsed again on every call, with nothing cached.
 * promocoes is parsed into promotion codes, and formaPagamento into FormaPagamento objects. Other
 * helpers answer whether the customer is a final consumer and how many days have passed since the
 * last order.
 */
package br.com.nx.modelo;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import br.com.nx.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Cliente implements Serializable {
	
	public int codigo;
	
	public String nome;
	
	public String endereco;
	
	public String bairro;
	
	public String cep;
	
	public String cidade;
	
	public String estado;
	
	public String uf;
	
	public String telefone;
	
	/**
	 * Comma-separated payment form entries; getListaFormasDePagamento drops the spaces before
	 * splitting.
	 */
	public String formaPagamento;
	
	public String inscricaoEstadual;
	
	public String nomeFantasia;
	
	public String observacao;
	
	/**
	 * The value CO marks a final consumer; see isConsumidorFinal.
	 */
	public String classificacaoFiscal;   
	
	public String contato;
	
	public String cpfcnpj;
	
	public int status;
	
	public Date dataUltimoPedido;
	
	public Date dataMaiorPedido;
	
	public double valorUltimoPedido;
	
	public double valorMaiorPedido;
	
	/**
	 * Comma-separated integer promotion codes such as "3,7,12", parsed by getListaCodigosPromocoes
	 * and isPromocao.
	 */
	public String promocoes;
	
	public double saldoCredito;
	
	public String tipoPessoa;
	
	public String pontoDeReferencia;
	
	public String tipoVendaPadrao;
	
	public String bloqueioTipoVenda;
	
	public double limiteCredito ; 
	
	public String email;
	
	public int grupoComissao;
	
	//cópia das colunas do banco   
	public static final String[] colunas = new String[] {
															 Clientes.CODIGO, 
															 Clientes.NOME,
															 Clientes.ENDERECO, 
															 Clientes.BAIRRO, 
															 Clientes.CEP, 
															 Clientes.CIDADE,
															 Clientes.ESTADO, 
															 Clientes.TELEFONE, 
															 Clientes.FORMA_PAGAMENTO ,
															 Clientes.INSCRICAO_ESTADUAL , 
															 Clientes.NOME_FANTASIA , 
															 Clientes.OBSERVACAO,  
															 Clientes.CLASSIFICACAO_FISCAL , 
															 Clientes.CONTATO ,
															 Clientes.CPF_CNPJ,
															 Clientes.STATUS,
															 Clientes.DATA_ULTIMO_PEDIDO,
															 Clientes.VALOR_ULTIMO_PEDIDO,
															 Clientes.DATA_MAIOR_PEDIDO,
															 Clientes.VALOR_MAIOR_PEDIDO,
															 Clientes.PROMOCOES,
															 Clientes.SALDO_CREDITO,
															 Clientes.TIPO_PESSOA,
															 Clientes.PONTO_DE_REFERENCIA,
															 Clientes.TIPO_VENDA_PADRAO,
															 Clientes.BLOQUEIO_TIPO_VENDA,
															 Clientes.LIMITE_DE_CREDITO,
															 Clientes.EMAIL,
															 Clientes.GRUPO_COMISSAO
	} ;
	
	
	
	//definição do AUTHORITY 
	public final static String AUTHORITY = "br.com.nx.provider.Cliente";
	
	
	
	public static final class Clientes implements BaseColumns{
		private Clientes() {}
 
		public static final Uri CURRENT_URI = Uri.parse("content://" + AUTHORITY +"/clientes"); 

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.google.clientes";
 
		public static final String CONTENT_ITEM_TYPE = "vdn.android.cursos.item/vnd.google.clientes";
 
		
		
		//colunas
	 	public static final String CODIGO = "codigo"; 
		public static final String NOME = "nome";  
	 	public static final String ENDERECO = "endereco";
	 	public static final String BAIRRO = "bairro";
	 	public static final String CEP = "cep";
	 	public static final String CIDADE = "cidade";
	 	public static final String ESTADO = "estado";
	 	public static final String TELEFONE = "telefone";
	 	public static final String FORMA_PAGAMENTO = "formaPagamento";
	 	public static final String INSCRICAO_ESTADUAL = "inscricaoEstadual";
	 	public static final String NOME_FANTASIA = "nomeFantasia";
	 	public static final String OBSERVACAO = "observacao";
	 	public static final String CLASSIFICACAO_FISCAL = "classificacaoFiscal";
	 	public static final String CONTATO = "contato";
	 	public static final String CPF_CNPJ = "cpfcnpj";
	 	public static final String STATUS = "status";
	 	/**
	 	 * Several column names differ from the field names. dataUltimoPedido is stored as
	 	 * dataUltimaCompra, and the three constants that follow use Compra in the same way.
	 	 */
	 	public static final String DATA_ULTIMO_PEDIDO = "dataUltimaCompra";
	 	public static final String VALOR_ULTIMO_PEDIDO = "valorUltimaCompra";
	 	public static final String DATA_MAIOR_PEDIDO = "dataMaiorCompra";
	 	public static final String VALOR_MAIOR_PEDIDO = "valorMaiorCompra";
	 	public static final String PROMOCOES = "promocoes";
	 	public static final String SALDO_CREDITO = "saldoCredito";
	 	public static final String TIPO_PESSOA = "tipoPessoa";
	 	public static final String PONTO_DE_REFERENCIA = "pontoDeReferencia";
	 	public static final String TIPO_VENDA_PADRAO = "tipoVendaPadrao";
	 	public static final String BLOQUEIO_TIPO_VENDA = "bloqueioTipoVenda";
	 	public static final String LIMITE_DE_CREDITO = "limiteCredito";
	 	public static final String EMAIL = "email";
	 	public static final String GRUPO_COMISSAO = "grupoComissao";
	    
	 	
	    @Override
	    public String toString() {
	    	return "Nome: nome, Codigo: codigo";
	    }
 
		public static final String DEFAULT_SORT_ORDER = "nome ASC";
 
		/**
		 * Appends an id to CURRENT_URI, so an id of 42 gives .../clientes/42.
		 */
		public static Uri getUriId(long id) {
			return ContentUris.withAppendedId(CURRENT_URI, id);
		}
	 
	}
	
	public String getNomeFantasia(){
		return this.nomeFantasia;
	}
	
	/**
	 * Null or empty promocoes gives an empty array, never null, and "3,7,12" gives {3, 7, 12}. A
	 * segment that is not a plain integer, such as " 7" with a space, makes Integer.valueOf throw
	 * NumberFormatException, which is not caught here.
	 */
	public int[] getListaCodigosPromocoes(){
		int[] codigos = null ;
		if(promocoes !=null && !promocoes.equals("")){
			
			String[] promo = promocoes.split(",");
			
			codigos = new int[promo.length] ;
			
			for(int i = 0; i < promo.length ; i++){
				codigos[i] = Integer.valueOf(promo[i]);
				
			}
			
		}else{
			codigos = new int[0] ;
		}
		
		return codigos ;
	}
	
	/**
	 * Parses each code in turn and returns at the first match, so a segment after the match is
	 * never parsed. Null or empty promocoes gives false.
	 */
	public boolean isPromocao(int codigo){
		if(promocoes !=null && !promocoes.equals("")){
			
			String[] promo = promocoes.split(",");
			
			for(int i = 0; i < promo.length ; i++){
				int codigoLista = Integer.valueOf(promo[i]);
				
				if(codigoLista == codigo)
					return true;
			}
			
		}
		
		return false ;
	}
	
	public boolean isConsumidorFinal(){
		// This is an exact, case-sensitive match on CO; a null classification does not count as a
		// final consumer.
		return (this.classificacaoFiscal!=null && this.classificacaoFiscal.equals("CO"));
	}
	
	public int getDiasSemAtendimento(){
		// Days are counted by Util.getDiasAteHoje from dataUltimoPedido, not from any Atendimento
		// record.
		return Util.getDiasAteHoje(this.dataUltimoPedido);
	}

	
	/**
	 * All spaces are removed before splitting, so "A, B" yields FormaPagamento("A") and
	 * FormaPagamento("B"). Null or empty input yields an empty list.
	 */
	public List<FormaPagamento> getListaFormasDePagamento(){
		List<FormaPagamento> lista ;
		
		if(formaPagamento !=null && !formaPagamento.equals("")){
			
			String[] formas = this.formaPagamento.replace(" ", "").split(",");
			lista = new ArrayList<FormaPagamento>() ;
			
			for(int i = 0; i < formas.length ; i++){
				lista.add(new FormaPagamento(formas[i]));
			}
			
		}else{
			lista = new ArrayList<FormaPagamento>() ;
		}
		
		return lista;
		
	}
	
	
}
