/*
 * Builds a plain-text receipt of a saved order, loaded by its code through EmailPedido, and shows
 * it as the dialog message. Imprimir sends the same text to the printer. The text is built once in
 * the constructor, so the printed copy is exactly what the user saw.
 */
package br.com.nx.dialogos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import br.com.nx.Util;
import br.com.nx.modelo.ItemPedido;
import br.com.nx.modelo.Pedido;
import br.com.nx.pedidos.EmailPedido;

import impressora.Impressora;

/**
 * Shows a saved order as it prints and prints it on the user's word. Either button closes the
 * dialog through cancel().
 */
public class DialogoImprimirPedido extends AlertDialog {

	public DialogoImprimirPedido(Context context, int codigoPedido) {
		super(context);
		final String texto = getTexto(EmailPedido.carregarPedido(context, codigoPedido));
		setTitle("Imprimir pedido");
		setMessage(texto);
		setButton(BUTTON_POSITIVE, "Imprimir", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					// A print failure shows its message in a separate alert; the dialog closes
					// either way.
					Impressora.imprimir(getContext(), texto);
				} catch (Exception e) {
					Util.showDialogoAlerta("Falha ao imprimir o pedido: " + e.getMessage(), getContext());
				}
				cancel();
			}
		});
		setButton(BUTTON_NEGATIVE, "Fechar", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				cancel();
			}
		});
	}

	private static String getTexto(Pedido pedido) {
		StringBuilder texto = new StringBuilder()
				.append("Pedido: ").append(pedido.codigoOffline).append("  Data: ").append(Util.dateToStringDataHora(Util.toDate(pedido.dataPedido)))
				.append("\nCliente: ").append(pedido.getCliente().codigo).append(" - ").append(pedido.getCliente().nome)
				.append("\nCondição: ").append(pedido.getCondicao())
				.append("\nPagamento: ").append(pedido.tipoPagamento == null ? "" : pedido.getFormaPagamento())
				.append("\n");
		for (ItemPedido item : pedido.getListaItens()) {
			// Each item adds a line such as 2 x 123, then the description, then R$ with the item
			// total as Util.decimalToString formats it.
			texto.append("\n").append(item.getQuantidade()).append(" x ")
					.append(item.codigoProduto).append(" ").append(item.getMercadoria().descricao)
					.append("  R$").append(Util.decimalToString(item.getTotalItem()));
		}
		return texto.append("\n\nTotal: R$").append(Util.decimalToString(pedido.getTotalPedido())).toString();
	}
}
