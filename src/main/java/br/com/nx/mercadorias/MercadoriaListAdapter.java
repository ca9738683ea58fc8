/*
 * Fills a list with one row per Mercadoria, showing code, description, stock and a price in R$.
 * The price starts from the item's base price. It may first be raised by the item's consumer
 * markup, then it is adjusted by the current CondicaoDeVenda's general markup and discount. The
 * condition can be replaced through the setter after construction. Settings are loaded once in the
 * constructor, and on every row the exibirEstoque flag decides whether stock is shown.
 */
package br.com.nx.mercadorias;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.nx.Configuracoes;
import br.com.nx.R;
import br.com.nx.Util;
import br.com.nx.modelo.CondicaoDeVenda;
import br.com.nx.modelo.Mercadoria;

import java.util.List;

public class MercadoriaListAdapter extends BaseAdapter {
	
	private Context context;
	private List<Mercadoria> lista;
	private CondicaoDeVenda condicaoDeVenda;
	/**
	 * When true, each price first gets the item's acrescimoConsumidorFinal percentage, before the
	 * sale-condition adjustment is applied.
	 */
	private boolean valorConsumidorFinal ; 
	private Configuracoes configuracoes ;
	
	public  MercadoriaListAdapter (Context context, List<Mercadoria> lista,CondicaoDeVenda condicao, boolean valorConsumidorFinal){
        this.context = context;
        this.lista = lista;
        this.condicaoDeVenda = condicao;
        this.valorConsumidorFinal = valorConsumidorFinal;
        // Settings are read once here, so changes made later are not seen by this adapter.
        configuracoes = new Configuracoes(context);
        configuracoes.carregarConfiguracoes();
    }
	
	/**
	 * Only rows drawn after this call use the new condition; this method does not refresh the list
	 * itself.
	 */
	public void setCondicaoDeVenda(CondicaoDeVenda condicao){
		this.condicaoDeVenda = condicao;
	}
	
	
	public CondicaoDeVenda getCondicaoDeVenda(){
		return condicaoDeVenda;
	}
	

	@Override
	public int getCount() {
		return lista.size();
	}

	@Override
	public Object getItem(int position) {
		return lista.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A null item gives 0.0. Both condition percentages apply to the price already raised for the
	 * consumer. For example, 100 with a 10% consumer markup becomes 110; a 5% markup then adds 5.5
	 * and a 2% discount subtracts 2.2, giving 113.3.
	 */
	private double getValorItem(Mercadoria mercadoria){
		double preco = 0.0;
		if(mercadoria!=null){
			preco = mercadoria.preco;
			
			if(valorConsumidorFinal){
				preco+=(mercadoria.acrescimoConsumidorFinal/100.0)*preco;
			}
			
			if(condicaoDeVenda!=null){
				double acrescimoGeral = (condicaoDeVenda.acrescimoGeral/100.0)*preco;
				double descontoGeral = (condicaoDeVenda.descontoGeral/100.0)*preco;
				preco+=acrescimoGeral-descontoGeral;
			}
		}
		return preco;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
    		Mercadoria mercadoria = lista.get(position);
            
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call, and convertView is not reused.
            View linha = inflater.inflate(R.layout.mercadoria_linha_tabela, null);
            
            TextView codigo = (TextView)linha.findViewById(R.id.codigoMercadoria);
            TextView descricao = (TextView)linha.findViewById(R.id.descricaoMercadoria);
            TextView estoque = (TextView)linha.findViewById(R.id.estoqueMercadoria); 
            TextView preco = (TextView)linha.findViewById(R.id.precoMercadoria);
            TextView lblestoque = (TextView)linha.findViewById(R.id.labelEstoqueMercadoria);
            
            ImageView iconeImagem = (ImageView)linha.findViewById(R.id.iconeImagem);
            
            //preencher com os dados do item atual
            codigo.setText(String.valueOf(mercadoria.codigo));
            descricao.setText(mercadoria.descricao);
            estoque.setText(String.valueOf(mercadoria.estoque));
            preco.setText("R$"+Util.decimalToString(this.getValorItem(mercadoria)));
            
            //ocultar estoque por configuração 
            if(!configuracoes.getConfiguracao("exibirEstoque").getBoolean()){
            	estoque.setVisibility(View.GONE);
            	lblestoque.setVisibility(View.GONE);
            }
            
            // INVISIBLE still takes up layout space, unlike the GONE used for the stock fields.
            if(!Util.imagemProdutoExists(mercadoria.codigo,context)){
        		iconeImagem.setVisibility(View.INVISIBLE);
        	}
            
            //retornar a linha
            return linha;
         } catch (Exception e) {
        	 // Any failure while building the row is rethrown as a RuntimeException, with the
        	 // original exception as its cause.
        	 throw new RuntimeException(e);
         }
	}

}
