/*
 * Dialog that shows one shortage record: its order code and date in text fields and its items,
 * read through RepositorioItemFalta, in a list rendered by FaltaItemListAdapter.
 */
package br.com.nx.dialogos;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.nx.R;
import br.com.nx.Util;
import br.com.nx.dao.RepositorioItemFalta;
import br.com.nx.modelo.Falta;
import br.com.nx.modelo.ItemFalta;
import br.com.nx.pedidos.FaltaItemListAdapter;

import java.util.List;

public class DialogoFalta extends Dialog {

	private TextView nomeCliente,codigoPedido,dataPedido;
	private ListView listaItens;
	private Context context;
	
	private Falta m_falta;
	
	public DialogoFalta(Context context, Falta falta) {
		super(context);
		
		this.context = context;
		
		m_falta = falta;

		setContentView(R.layout.dialogo_falta);
		
		// The customer name already appears in the title, which is why the name field is filled
		// but then hidden.
		setTitle(falta.nomeCliente);
		
		mapearControles();
		
		nomeCliente.setText(falta.nomeCliente);
		nomeCliente.setVisibility(View.GONE);
		codigoPedido.setText(String.valueOf(falta.codigoPedido));
		// dataPedido goes through Util.toDate and is then formatted back to text by
		// Util.dateToString.
		dataPedido.setText(Util.dateToString(Util.toDate(falta.dataPedido)));
		
		RepositorioItemFalta repItens = new RepositorioItemFalta(getContext());
		
		// Items are looked up by the shortage's own codigo, not by codigoPedido. The repository is
		// closed right after the read, and the adapter works only from the returned list.
		List<ItemFalta> itens = repItens.getItens(falta.codigo);
		repItens.fechar();
		
		listaItens.setAdapter(new FaltaItemListAdapter(getContext(), itens));		
	}
	
	private void mapearControles() {
		nomeCliente = (TextView)findViewById(R.id.nomeCliente);
		codigoPedido = (TextView)findViewById(R.id.codigoPedido);
		dataPedido = (TextView)findViewById(R.id.dataPedido);
		listaItens = (ListView)findViewById(R.id.listaItensFaltas);
	}
}
