/*
 * Shows promotions as an expandable list. Each group row carries a promotion's name, and its
 * children are that promotion's quantity ranges (faixas), at most five. Each child row prints a
 * range of item counts and the price the order item would get at the top of that range. That price
 * is computed on a clone of the constructor's ItemPedido, with the group's promotion set on it.
 * This way each group's children are priced with their own promotion.
 */
package br.com.nx.mercadorias.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import br.com.nx.R;
import br.com.nx.Util;
import br.com.nx.modelo.ItemPedido;
import br.com.nx.modelo.Promocao;

import java.util.List;

public class PromocaoListAdapter extends BaseExpandableListAdapter{

	
	List<Promocao> promocoes;
	private Context context; 
	/**
	 * Template order item; child rows are priced against clones of it.
	 */
	private ItemPedido itemPedido;
	
	public PromocaoListAdapter(List<Promocao> promocoes, Context context, ItemPedido itemPedido) {
		super();
		this.promocoes = promocoes;
		this.context = context;
		this.itemPedido = itemPedido;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return promocoes.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition ;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count is the highest faixa whose limit is above zero, not the number of faixas set.
		// Limits 10, 20, 0, 0, 0 give 2, and a setup where only limiteFaixa3 is 30 gives 3.
		Promocao promocao = promocoes.get(groupPosition);
		int retorno = 0;
		
		if(promocao.promocaoItem.limiteFaixa1 > 0)
			retorno = 1;
		
		if(promocao.promocaoItem.limiteFaixa2 > 0)
			retorno = 2;
		
		if(promocao.promocaoItem.limiteFaixa3 > 0)
			retorno = 3;
		
		if(promocao.promocaoItem.limiteFaixa4 > 0)
			retorno = 4;
		
		if(promocao.promocaoItem.limiteFaixa5 > 0)
			retorno = 5;
		
		return retorno ;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return promocoes.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return promocoes.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition ;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		Promocao promocao = promocoes.get(groupPosition);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new group row is inflated on each call, and convertView is not reused.
        View linha = inflater.inflate(R.layout.promocao_pai_linha_tabela_detalhes_mercadoria, null);
        
        TextView nome = (TextView)linha.findViewById(R.id.nomePromocao);
        nome.setText(promocao.getNome());
   
		
		return linha;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		Promocao promocao = promocoes.get(groupPosition);
		// The promotion is set on the object that clone() returns, not on the itemPedido field,
		// and only that object is used to price this row.
		ItemPedido itemPedidoTemp = itemPedido.clone();
		itemPedidoTemp.setPromocao(promocao);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View linha = inflater.inflate(R.layout.promocao_filho_linha_tabela, null);
        
        TextView limites = (TextView)linha.findViewById(R.id.textoLimitesPromocao);
        TextView valor = (TextView)linha.findViewById(R.id.textoValor);
        
        // Each faixa starts one above the previous limit and ends at its own. With
        // quantidadeMinima 1, limiteFaixa1 10 and limiteFaixa2 20, child 0 reads from 1 to 10
        // items and child 1 from 11 to 20.
        if(childPosition == 0){
        	limites.setText("de "+Util.decimalToString(promocao.promocaoItem.quantidadeMinima)+
        			" a "+Util.decimalToString(promocao.promocaoItem.limiteFaixa1)+
        			" itens");        	
        	// The price shown is the one computed for the range's upper limit, which here is
        	// limiteFaixa1 items.
        	valor.setText("R$ "+Util.decimalToString(itemPedidoTemp.getValorMercadoriaPromocaoParaXItens(promocao.promocaoItem.limiteFaixa1)));
        }
        if(childPosition == 1){
        	limites.setText("de "+Util.decimalToString(promocao.promocaoItem.limiteFaixa1+1)+
        			" a "+Util.decimalToString(promocao.promocaoItem.limiteFaixa2)+
        			" itens");        	
        	valor.setText("R$ "+Util.decimalToString(itemPedidoTemp.getValorMercadoriaPromocaoParaXItens(promocao.promocaoItem.limiteFaixa2)));
        }
        if(childPosition == 2){
        	limites.setText("de "+Util.decimalToString(promocao.promocaoItem.limiteFaixa2+1)+
        			" a "+Util.decimalToString(promocao.promocaoItem.limiteFaixa3)+
        			" itens");        	
        	valor.setText("R$ "+Util.decimalToString(itemPedidoTemp.getValorMercadoriaPromocaoParaXItens(promocao.promocaoItem.limiteFaixa3)));
        }
        if(childPosition == 3){
        	limites.setText("de "+Util.decimalToString(promocao.promocaoItem.limiteFaixa3+1)+
        			" a "+Util.decimalToString(promocao.promocaoItem.limiteFaixa4)+
        			" itens");        	
        	valor.setText("R$ "+Util.decimalToString(itemPedidoTemp.getValorMercadoriaPromocaoParaXItens(promocao.promocaoItem.limiteFaixa4)));
        }
        // A childPosition above 4 matches no branch, so both texts are left unset.
        if(childPosition == 4){
        	limites.setText("de "+Util.decimalToString(promocao.promocaoItem.limiteFaixa4+1)+
        			" a "+Util.decimalToString(promocao.promocaoItem.limiteFaixa5)+
        			" itens");        	
        	valor.setText("R$ "+Util.decimalToString(itemPedidoTemp.getValorMercadoriaPromocaoParaXItens(promocao.promocaoItem.limiteFaixa5)));
        }
		
		return linha;
	}

	

	
}
