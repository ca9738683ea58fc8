/*
 * Adapts a caller-owned list of Falta to rows showing order code, client name and order date; the
 * exibirNomes flag fixed at construction hides the name for every row. Any exception while
 * building a row is swallowed and null is returned as the view.
 */
package br.com.nx.pedidos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.nx.R;
import br.com.nx.modelo.Falta;

import java.util.List;

public class FaltaListAdapter extends BaseAdapter {
	private Context context;
	private List<Falta> faltas;
	private boolean exibirNomes;

	public FaltaListAdapter(Context context, List<Falta> faltas, boolean exibirNome) {
		super();
		this.context = context;
		this.faltas = faltas;
		this.exibirNomes = exibirNome;
	}

	@Override
	public int getCount() {
		return faltas.size();
	}

	@Override
	public Object getItem(int position) {
		return faltas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		try {
			
			Falta falta = faltas.get(position);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(
					R.layout.falta_linha_tabela, null);
			TextView codigo = (TextView) view.findViewById(R.id.codigoPedido);
			TextView nome = (TextView) view
					.findViewById(R.id.nomeCliente);
			TextView dataPedido = (TextView) view.findViewById(R.id.dataPedido);

			// If codigoPedido is an int, passing it straight to setText would look it up as a
			// resource id; String.valueOf turns it into text instead.
			codigo.setText(String.valueOf(falta.codigoPedido));
			nome.setText(falta.nomeCliente);
			dataPedido.setText(falta.dataPedido);
			// GONE, not INVISIBLE, so the hidden name takes no space; FaltasActivity passes false
			// when it lists a single client's faltas.
			if(!exibirNomes){
				nome.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			view = null;
		}
		return view;
	}
}
