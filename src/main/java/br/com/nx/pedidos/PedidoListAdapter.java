/*
 * Shows a list of orders, one row per Pedido, with its offline code, date and time, status text
 * and total in reais, plus the client name when exibirNome is true.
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
import br.com.nx.modelo.Pedido;

import java.util.List;

public class PedidoListAdapter extends BaseAdapter {
	private Context context;
	private List<Pedido> lista;
	/**
	 * Read on each getView, so changing it affects only rows drawn afterwards.
	 */
	public boolean exibirNome;
	
	public PedidoListAdapter(Context context, List<Pedido> lista, boolean exibirNome) {
		super();
		this.context = context;
		this.lista = lista;
		this.exibirNome = exibirNome;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			Pedido pedidoSelecionado = lista.get(position);
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A new row is inflated on every call and convertView is never reused, so no state
			// carries over between rows.
			View linha = inflater.inflate(
					R.layout.pedido_linha_tabela, null);

			TextView codigoPedido = (TextView) linha.findViewById(R.id.codigoPedido);
			TextView dataPedido = (TextView) linha.findViewById(R.id.dataPedido);
			TextView statusPedido = (TextView) linha.findViewById(R.id.statusPedido);
			TextView totalPedido = (TextView) linha.findViewById(R.id.totalPedido);
			TextView nomeCliente = (TextView) linha.findViewById(R.id.nomeCliente);
			nomeCliente.setText(pedidoSelecionado.nomeCliente);
			
			if(!exibirNome){
				nomeCliente.setVisibility(TextView.GONE);
			}
			
			codigoPedido.setText(String.valueOf(pedidoSelecionado.codigoOffline));
			dataPedido.setText(Util.dateToStringDataHora(Util.toDate(pedidoSelecionado.dataPedido)));
			statusPedido.setText(pedidoSelecionado.getStringStatus());
			totalPedido.setText("R$" + Util.decimalToString(pedidoSelecionado.totalPedido));
			
			return linha;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} 
	}
}
