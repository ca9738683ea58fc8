package br.com.nx.modelo;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * ICMS rates for one destination state, fiscal classification and ICMS group, with one field per
 * column in colunas.
 */
public class AliquotaIcms implements Serializable {

	public String ufDestino ;
	
	public String classificaoFisical;
	
	public String grupoIcms;
	
	public double aliquotaIcmsRetencao;

	public double margemValorAgregado; 
	
	public double aliquotaIcmsNormal;
	
	public double reducaoAliquotaIcmsRetencao = 0;
	
	public double reducaoAliquotaIcmsNormal = 0;
	
	public double acrescPreco;
	

	/**
	 * Returns the retention ICMS minus the normal ICMS, each after its own reduction. Example:
	 * valor 100 at 12% normal gives 12. An MVA of 40% makes the base 140, and 18% retention on it
	 * gives 25.2. The result is 25.2 - 12 = 13.2, rounded to 2 decimals. Any exception is logged
	 * and 0 is returned.
	 */
	public Double calcularImposto( Double valor){
		try {
			
			//Calcular Valor do imposto Normal
			Double ValorImpostoNormal = valor * (this.aliquotaIcmsNormal / 100);
	
			//Aplicar Reducao na Aliquota Normal
			Double valorReducaoAliquotaNormal = ValorImpostoNormal * (this.reducaoAliquotaIcmsNormal / 100);
			
			// The reduction is a percentage of the tax, not of the base: a 50% reduction on 12
			// leaves 6.
			ValorImpostoNormal = ValorImpostoNormal - valorReducaoAliquotaNormal;
	
			//Adicionar margem de Valor Agregado (MVA)
			Double valorBaseDeCalculosRetencao = valor + (this.margemValorAgregado / 100) * valor;
			
			// calcular valorImposto de Retenção 
			Double ValorImpostoRetencao = valorBaseDeCalculosRetencao * (this.aliquotaIcmsRetencao/100); 
			
			//Aplicar Reducao na Aliquota de Retencao
			Double valorReducaoAliquotaRentecao = ValorImpostoRetencao * (this.reducaoAliquotaIcmsRetencao/100);
			
			ValorImpostoRetencao = ValorImpostoRetencao - valorReducaoAliquotaRentecao;
			
			
			// The sign flip yields retention minus normal, which is negative when the normal tax
			// is the larger one.
			Double resultado = (ValorImpostoNormal - ValorImpostoRetencao) * new Double(-1); 
			
			
			
			BigDecimal valorFinal = new BigDecimal(resultado);
			valorFinal = valorFinal.setScale(2, BigDecimal.ROUND_UP);
			
			resultado = valorFinal.doubleValue();
			
			return resultado;
		} catch (Exception e) {
			Log.d("X", e.getMessage());
		}
		return new Double(0.0);
	}
 
	
	
	//cópia das colunas do banco   
	public static final String[] colunas = new String[] {
		AliquotaIcmss.UF_DESTINO,																									
		AliquotaIcmss.CLASSIFICACAO_FISCAL,
		AliquotaIcmss.GRUPO_ICMS,
		AliquotaIcmss.ALIQUOTA_ICMS_RETENCAO,
		AliquotaIcmss.MARGEM_VALOR_AGREGADO,
		AliquotaIcmss.ALIQUOTA_ICMS_NORMAL,
		AliquotaIcmss.REDUCAO_ALIQUOTA_ICMS_NORMAL,
		AliquotaIcmss.REDUCAO_ALIQUOTA_ICMS_RETENCAO,
		AliquotaIcmss.ACRESC_PRECO,		} ;
	
	
	//definição do AUTHORITY 
	public final static String AUTHORITY = "br.com.nx.provider.aliquotaIcms";
	
	
	
	public static final class AliquotaIcmss implements BaseColumns{
		private AliquotaIcmss() {}
 
		public static final Uri CURRENT_URI = Uri.parse("content://" + AUTHORITY +"/AliquotaIcmss"); 
 
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.google.AliquotaIcmss";
 
		public static final String CONTENT_ITEM_TYPE = "vdn.android.cursos.item/vnd.google.AliquotaIcmss";
		
		
		
		//colunas
		public static final String UF_DESTINO = "ufDestino";
		
		public static final String CLASSIFICACAO_FISCAL = "classificacaoFiscal";
 
		public static final String GRUPO_ICMS = "grupoIcms";
		
		public static final String ALIQUOTA_ICMS_RETENCAO = "aliquotaIcmsRetencao";
 
		public static final String MARGEM_VALOR_AGREGADO = "margemValorAgregado";
		
		public static final String ALIQUOTA_ICMS_NORMAL = "aliquotaIcmsNormal";
		
		public static final String REDUCAO_ALIQUOTA_ICMS_NORMAL = "reducaoAliquotaIcmsNormal";
		
		public static final String REDUCAO_ALIQUOTA_ICMS_RETENCAO = "reducaoAliquotaIcmsRetencao";
 
		public static final String ACRESC_PRECO = "acrescPreco";

		

		/**
		 * Builds the single-row URI by appending id to CURRENT_URI.
		 */
		public static Uri getUriId(long id) {
			return ContentUris.withAppendedId(CURRENT_URI, id);
		}
	 
	}
}
