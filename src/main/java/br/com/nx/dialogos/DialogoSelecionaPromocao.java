package br.com.nx.dialogos;

import android.app.Dialog;
import android.content.Context;
import android.widget.ExpandableListView;

import br.com.nx.dao.RepositorioPromocao;
import br.com.nx.modelo.ItemPedido;
import br.com.nx.modelo.Pedido;
import br.com.nx.modelo.Promocao;
import br.com.nx.pedidos.EventoAtivarPromocao;
import br.com.nx.pedidos.EventoAtivarPromocaoListener;
import br.com.nx.pedidos.PromocaoListAdapter;

import java.util.List;

/**
 * Lists the promotions open to the item: those of its condition that its product and its client
 * accept. "Usar" sets the chosen one on the item. An obligatory choice cannot be left by Back.
 * The dialog closes through cancel(), which its caller listens for.
 */
public class DialogoSelecionaPromocao extends Dialog {

	public DialogoSelecionaPromocao(Context context, Pedido pedido, final ItemPedido itemPedido, boolean obrigatoria) {
		super(context);
		setTitle("Promoções");
		setCancelable(!obrigatoria);

		String codigos = "";
		for (int codigo : itemPedido.getMercadoria().verificaPromocoes(itemPedido.getCondicaoDeVenda().getListaCodigosPromocoes())) {
			if (pedido.getCliente().isPromocao(codigo)) {
				codigos += (codigos.isEmpty() ? "" : ",") + codigo;
			}
		}
		RepositorioPromocao repPromocao = new RepositorioPromocao(context);
		List<Promocao> promocoes = repPromocao.getListaPromocoesCriterio(itemPedido.codigoProduto, codigos);
		repPromocao.fechar();

		PromocaoListAdapter adapter = new PromocaoListAdapter(promocoes, context, itemPedido);
		adapter.setOnAtivarPromocaoListener(new EventoAtivarPromocaoListener() {
			@Override
			public void AtivouPromocao(EventoAtivarPromocao evento, Promocao promocao) {
				itemPedido.setPromocao(promocao);
				cancel();
			}
		});
		ExpandableListView lista = new ExpandableListView(context);
		lista.setAdapter(adapter);
		setContentView(lista);
	}
}
