/*
 * Fills a list with one row per MercadoriaLista, showing code, description, stock and the date
 * held in ultimaEntrada. Settings are loaded once in the constructor. On every row, the
 * exibirEstoque flag decides whether the stock value and its label are shown. No price is computed
 * here, unlike the adapter for the Mercadoria list.
 */
package br.com.nx.mercadorias;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.nx.Configuracoes;
import br.com.nx.R;
import br.com.nx.Util;
import br.com.nx.modelo.MercadoriaLista;

import java.util.List;

public class UltimaEntradaListAdapter extends BaseAdapter {
	
	private Context context;
	private List<MercadoriaLista> lista;
	private Configuracoes configuracoes ;
	
	public  UltimaEntradaListAdapter (Context context, List<MercadoriaLista> lista){
        this.context = context;
        this.lista = lista;
        configuracoes = new Configuracoes(context);
        // Settings are read once here, so settings changed later are not picked up by this
        // adapter.
        configuracoes.carregarConfiguracoes();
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
		// The id is just the position, so an item's id changes if the list is reordered.
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
    		MercadoriaLista mercadoria = lista.get(position);
            
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each call inflates a fresh row and leaves convertView unused.
            View linha = inflater.inflate(R.layout.ultima_entrada_linha, null);
            
            TextView codigo = (TextView)linha.findViewById(R.id.codigoMercadoria);
            TextView descricao = (TextView)linha.findViewById(R.id.descricaoMercadoria);
            TextView estoque = (TextView)linha.findViewById(R.id.estoqueMercadoria);
            TextView lblestoque = (TextView)linha.findViewById(R.id.labelEstoqueMercadoria);
            TextView ultimaEntrada = (TextView)linha.findViewById(R.id.ultimaEntrada);
            
            
           
            //preencher com os dados do item atual
            codigo.setText(String.valueOf(mercadoria.codigo));
            descricao.setText(mercadoria.descricao);
            estoque.setText(String.valueOf(mercadoria.estoque));
            // ultimaEntrada is first turned into a Date by Util.toDate, then formatted for display
            // by Util.dateToString.
            ultimaEntrada.setText(Util.dateToString(Util.toDate(mercadoria.ultimaEntrada)));
            
            
            //ocultar estoque por configuração 
            if(!configuracoes.getConfiguracao("exibirEstoque").getBoolean()){
            	estoque.setVisibility(View.GONE);
            	lblestoque.setVisibility(View.GONE);
            }
            
            //retornar a linha
            return linha;
         } catch (Exception e) {
        	 return null;
         }
	}

}
