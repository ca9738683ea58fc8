/*
 * Loads an order with its client, condição de venda, payment form and items, packs it into a JSON
 * payload and hands it to a Tarefa, reporting progress and outcome in dialogs. Everything starts
 * in the constructor: carregarPedido fills pedido, then enviarEmail2 builds the
 * EmailPedidoConteudo and, if the client's email passes Util.isValidEmail, calls sendMail. Every
 * outcome ends in an alert whose Ok button calls notfyObserver, so the optional listener hears
 * onTarefaConcluida after the user closes the last dialog, whether sending succeeded, failed or
 * was never attempted.
 */
package br.com.nx.pedidos;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import br.com.nx.Util;
import br.com.nx.auth.AutenticadorService;
import br.com.nx.auth.ConfiguracoesServidor;
import br.com.nx.dao.RepositorioCliente;
import br.com.nx.dao.RepositorioCondicaoDeVenda;
import br.com.nx.dao.RepositorioItemPedido;
import br.com.nx.dao.RepositorioPedido;
import br.com.nx.modelo.Cliente;
import br.com.nx.modelo.FormaPagamento;
import br.com.nx.modelo.Pedido;
import br.com.nx.net.Tarefa;
import br.com.nx.net.TarefaEvents;

import com.google.gson.Gson;

public class EmailPedido {
	private Pedido pedido;
	private Context context;
	private int codigoPedido;
	/**
	 * Optional; when null, notfyObserver does nothing.
	 */
	private final EmailPedidoListener emailPedidoListener;
	private EmailPedidoConteudo emailPedidoConteudo;

	public Context getContext() {
		return context;
	}

	/**
	 * Assembles the order from local repositories in a fixed order, closing each one right after
	 * its single query: the order, its client, its condição de venda, a FormaPagamento built from
	 * tipoPagamento, and the items. The client is loaded before the items because getItens takes
	 * it as an argument.
	 */
	public static Pedido carregarPedido(Context context, int codigoPedido) {
		RepositorioPedido rep = new RepositorioPedido(context);
		Pedido pedido = rep.getPedido(codigoPedido);
		rep.fechar();

		RepositorioCliente repCliente = new RepositorioCliente(context);
		Cliente cliente = repCliente.buscarCliente(pedido.codigoCliente, true);
		repCliente.fechar();
		pedido.setCliente(cliente);

		RepositorioCondicaoDeVenda repCV = new RepositorioCondicaoDeVenda(
				context);
		pedido.setCondicaoDeVenda(
				repCV.buscarCondicaoDeVenda(pedido.codigoCondicaoDeVenda),
				context, false);
		repCV.fechar();

		pedido.setFormaPagamento(new FormaPagamento(pedido.tipoPagamento));

		RepositorioItemPedido repItem = new RepositorioItemPedido(context);
		pedido.setListaItens(repItem.getItens(pedido.codigoOffline, cliente,
				null));
		repItem.fechar();
		return pedido;
	}

	/**
	 * Reads the active unit's getNOMEFANTASIA value and the authenticated user's name from
	 * AutenticadorService, serializes them with the order and the client's email through Gson, and
	 * returns that JSON whether or not it is sent.
	 */
	public String enviarEmail2() {
		emailPedidoConteudo = new EmailPedidoConteudo();
		emailPedidoConteudo.pedido = pedido;
		emailPedidoConteudo.empresa = AutenticadorService.getUnidadeAtiva(
				getContext()).getNOMEFANTASIA();
		emailPedidoConteudo.vendedor = AutenticadorService
				.getUsuarioAutenticado(getContext()).getNome();
		emailPedidoConteudo.endereco = pedido.getCliente().email;
		Gson gson = new Gson();
		String conteudo = gson.toJson(emailPedidoConteudo);
		// An invalid address skips sending, but the warning's Ok button still notifies the
		// listener, so callers are signalled on this path too.
		if (Util.isValidEmail(pedido.getCliente().email)) {

			sendMail(conteudo);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("Email do cadastro do cliente inválido.\n")
					.setCancelable(false)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog,
										final int id) {
									dialog.cancel();
									EmailPedido.this.notfyObserver();
								}
							});

			AlertDialog alert = builder.create();
			alert.show();
		}
		return conteudo;
	}

	/**
	 * Gson serializes these fields by name, so renaming one changes the keys in the JSON handed to
	 * the server.
	 */
	class EmailPedidoConteudo {
		public Pedido pedido;
		public String empresa;
		public String endereco;
		public String vendedor;
	}

	/**
	 * Needs emailPedidoConteudo set by enviarEmail2 first, or building the progress message throws
	 * NullPointerException. The progress dialog cannot be cancelled by the user and is dismissed
	 * only by onFalha or onCompleta.
	 */
	public void sendMail(String conteudo) {
		final ProgressDialog dialog = ProgressDialog.show(context, "",
				"Enviando email para:" + emailPedidoConteudo.endereco, true,
				false);

		Tarefa tarefa = new Tarefa(
				ConfiguracoesServidor.getEnderecoEmailPedido(),
				conteudo);
		tarefa.setEventListen(new TarefaEvents() {

			@Override
			public void onIniciada() {
			}

			@Override
			public void onFalha(String retorno) {
				dialog.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(
						"Falha ao enviar email do pedido.\n"
								+ "Verifique sua conexão com a internet.")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											final int id) {
										dialog.cancel();
										EmailPedido.this.notfyObserver();
									}
								});

				AlertDialog alert = builder.create();
				alert.show();
			}

			@Override
			public void onCompleta(String retorno) {
				dialog.dismiss();
				// Only the exact reply "1" counts as success; any other reply text is appended to
				// the failure message shown to the user.
				if (!retorno.equals("1")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setMessage(
							"Falha ao enviar email do pedido.\n" + retorno)
							.setCancelable(false)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {
											dialog.cancel();
											EmailPedido.this.notfyObserver();
										}
									});

					AlertDialog alert = builder.create();
					alert.show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setMessage("Email enviado com sucesso.")
							.setCancelable(false)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {
											dialog.cancel();
											EmailPedido.this.notfyObserver();
										}
									});

					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		});

		// The outcome arrives later through the callbacks above, not as a return value.
		tarefa.executar(true);
	}

	private void notfyObserver() {
		if (emailPedidoListener != null) {
			emailPedidoListener.onTarefaConcluida();
		}
	}

	public interface EmailPedidoListener {
		public void onTarefaConcluida();
	}

	public EmailPedido(Context contex, int codigoPedido,
			EmailPedidoListener emailPedidoListener) {
		this.context = contex;
		this.codigoPedido = codigoPedido;
		this.emailPedidoListener = emailPedidoListener;
		// Creating an EmailPedido starts the whole load-and-send flow at once; there is no
		// separate call to trigger it.
		pedido = carregarPedido(contex, codigoPedido);
		enviarEmail2();
	}
}
