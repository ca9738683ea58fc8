/*
 * Adapts a caller-owned list of ItemFalta to list rows, each showing product name, requested
 * quantity, unfilled quantity, price prefixed with "R$", and the motivo. Positions double as item
 * ids, and the list is read directly on every call rather than copied, so its current contents are
 * what the rows show.
 */
package br.com.nx.pedidos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.nx.R;
import br.com.nx.Util;
import br.com.nx.modelo.ItemFalta;

import java.util.List;

public class FaltaItemListAdapter extends BaseAdapter {
	private Context context;
	private List<ItemFalta> itens;

	public FaltaItemListAdapter(Context context, List<ItemFalta> itens) {
		super();
		this.context = context;
		this.itens = itens;
	}

	@Override
	public int getCount() {
		return itens.size();
	}

	@Override
	public Object getItem(int position) {
		return itens.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A fresh row is inflated on every call. Any exception while filling it propagates with its
	 * cause.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		try {
			
			// An out-of-range position throws here and is rethrown wrapped, whereas
			// FaltaListAdapter catches the same failure and returns a null view.
			ItemFalta item = itens.get(position);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(
					R.layout.falta_item_linha_tabela, null);
			TextView nome = (TextView) view.findViewById(R.id.nomeProduto);
			TextView quantidadePedida = (TextView) view.findViewById(R.id.quantidadePedida);
			TextView quantidadeNaoAtendida= (TextView) view.findViewById(R.id.quantidadeNaoAtendida);
			TextView precoVenda = (TextView) view.findViewById(R.id.precoVenda);
			TextView motivo = (TextView) view.findViewById(R.id.motivo);
			
			nome.setText(item.nomeMercadoria);
			quantidadePedida.setText(Util.decimalToString(item.quantidadePedida));
			quantidadeNaoAtendida.setText(Util.decimalToString(item.quantidadeNaoAtendidade));
			precoVenda.setText("R$" + Util.decimalToString(item.precoVenda));
			// motivo is converted with String.valueOf before display rather than passed to setText
			// directly.
			motivo.setText(String.valueOf(item.motivo));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return view;
	}
}
