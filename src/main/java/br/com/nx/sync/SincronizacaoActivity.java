/*
 * Drives the exchange of data with a remote service: receiving a new local database, sending
 * chosen orders, doing both, or sending newly registered clients. Button clicks go to sincronizar,
 * which disables the buttons, lets the user pick orders when sending, authenticates against the
 * server and then runs DownloadNovoBanco and/or EnviarPedidos as AsyncTasks; their callbacks
 * re-enable the buttons and refresh the history. EnviarClientes is started directly, without that
 * authentication step. The shared state is the loaded Configuracoes plus the per-unit
 * SharedPreferences, which store the last send and receive dates that the lock dates are computed
 * from. Each task swaps its ProgressDialog through the sentinel progress values -1 and -2, and
 * reports its outcome in a string Hashtable.
 */
package br.com.nx.sync;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import br.com.nx.Configuracoes;
import br.com.nx.Preferencias;
import br.com.nx.R;
import br.com.nx.Util;
import br.com.nx.auth.AutenticadorEvents;
import br.com.nx.auth.AutenticadorService;
import br.com.nx.auth.ConfiguracoesServidor;
import br.com.nx.auth.model.RequisicaoCliente;
import br.com.nx.auth.model.RequisicaoPedido;
import br.com.nx.auth.model.Retorno;
import br.com.nx.auth.model.UsuarioParaLogin;
import br.com.nx.auth.model.UsuarioServidor;
import br.com.nx.auth.sync.SincronizacaoListen;
import br.com.nx.dao.RepositorioItemPedido;
import br.com.nx.dao.RepositorioNovosClientes;
import br.com.nx.dao.RepositorioPedido;
import br.com.nx.dao.RepositorioVendedor;
import br.com.nx.modelo.ItemPedido;
import br.com.nx.modelo.NovoCliente;
import br.com.nx.modelo.Pedido;
import br.com.nx.net.Tarefa;
import br.com.nx.net.TarefaEvents;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class SincronizacaoActivity extends AppCompatActivity {
	@BindView(R.id.botaoReceber)
	Button botaoReceberDados;
	@BindView(R.id.botaoEnviar)
	Button botaoEnviar;
	@BindView(R.id.Sincronizar)
	Button botaoSincronizar;
	@BindView(R.id.botaoEnviarclientes)
	Button botaoEnviarClientes;
	@BindView(R.id.ultimaTransmissao)
	TextView ultimaTransmissao;
	@BindView(R.id.ultimoRecebimento)
	TextView ultimoRecebimento;
	@BindView(R.id.bloqueioEnvio)
	TextView bloqueioEnvio;
	@BindView(R.id.bloqueioRecebimento)
	TextView bloqueioRecebimento;
	@BindView(R.id.labelBloquieoEnvio)
	TextView labelBloqueioEnvio;
	@BindView(R.id.labelBloquieoRecebimento)
	TextView labelBloqueioRecebimento;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	/**
	 * Loaded in onCreate before anything reads it; supplies the button-hiding flags and the lock
	 * periods in days.
	 */
	Configuracoes configuracoes;
	public boolean statusServidor = false;
	/**
	 * preferenciasUnidade holds DATA_ENVIO and DATA_RECEBIDO for the active unit; the history
	 * labels and the receive lock read them, and the tasks write them.
	 */
	SharedPreferences preferenciasUnidade, preferenciasGeral;
	ProgressDialog progressDialogDownload, progressDialogUpload;

	/**
	 * Requests a 32-bit RGBA surface once the window is attached.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
	}

	/**
	 * Refreshes the last send and receive labels, the lock dates and button visibility from
	 * configuration and the unit preferences; runs on create and again after sends and successful
	 * receives.
	 */
	public void atualizarHistorico() {
		boolean btSincronizar = configuracoes.getConfiguracao("desativarBotaoSincronizar").getBoolean();
		boolean btReceber = configuracoes.getConfiguracao("desativarBotaoReceberDados").getBoolean();
		boolean btEnviar = configuracoes.getConfiguracao("desativarBotaoEnviarDados").getBoolean();

		// When no send date is stored, the literal "Sem Informação" is what gets passed to
		// Util.toDate.
		ultimaTransmissao.setText(Util.dateToStringDataHora(
				Util.toDate(
						preferenciasUnidade.getString(
								Preferencias.DATA_ENVIO,
								"Sem Informação"
						)
				)
		));

		ultimoRecebimento.setText(Util.dateToStringDataHora(
				Util.toDate(
						preferenciasUnidade.getString(
								Preferencias.DATA_RECEBIDO,
								"Sem Informação"
						)
				)
		));

		// Both periods stay 0 when the setting is absent or getInt throws, which hides the
		// matching lock date below.
		int tempoMaximoEnvio = 0, tempoMaximoReceber = 0;

		try {
			tempoMaximoEnvio = configuracoes.getConfiguracao("tempoMaximoEnvio").getInt();
		} catch (Exception ignored) {
		}

		try {
			tempoMaximoReceber = configuracoes.getConfiguracao("tempoMaximoRecebimento").getInt();
		} catch (Exception ignored) {
		}


		// Lock date = stored date plus the period in days, keeping the time of day; e.g. a send
		// stored on the 10th at 14:00 with a period of 3 shows the 13th at 14:00.
		if (tempoMaximoEnvio <= 0) {
			bloqueioEnvio.setVisibility(View.GONE);
			labelBloqueioEnvio.setVisibility(View.GONE);
		} else {
			Calendar data = Calendar.getInstance();
			// With no stored send date, the value from Util.getDataDeHojeParaBanco() is used as
			// the base.
			data.setTime(Util.toDate(preferenciasUnidade.getString(
					Preferencias.DATA_ENVIO, Util.getDataDeHojeParaBanco())));
			data.add(Calendar.DATE, tempoMaximoEnvio);
			bloqueioEnvio.setText(Util.dateToStringDataHora(data.getTime()));
			bloqueioEnvio.setVisibility(View.VISIBLE);
			labelBloqueioEnvio.setVisibility(View.VISIBLE);
		}

		if (tempoMaximoReceber <= 0) {
			bloqueioRecebimento.setVisibility(View.GONE);
			labelBloqueioRecebimento.setVisibility(View.GONE);
		} else {
			Calendar data = Calendar.getInstance();
			data.setTime(Util.toDate(preferenciasUnidade.getString(
					Preferencias.DATA_RECEBIDO, Util.getDataDeHojeParaBanco())));
			data.add(Calendar.DATE, tempoMaximoReceber);
			bloqueioRecebimento.setText(Util.dateToStringDataHora(data.getTime()));
			bloqueioRecebimento.setVisibility(View.VISIBLE);
			labelBloqueioRecebimento.setVisibility(View.VISIBLE);
		}

		// Turning off the combined button forces the separate send and receive buttons to be
		// shown, whatever their own flags say: with all three flags true, btEnviar and btReceber
		// both become false.
		if (btSincronizar) {
			btEnviar = !btSincronizar;
			btReceber = btEnviar;
		}

		// The visible branches change only visibility; the enabled state is otherwise left to
		// bloqueiaBotoes and liberaBotoes.
		try {
			if (btSincronizar) {
				botaoSincronizar.setVisibility(View.GONE);
				botaoSincronizar.setEnabled(false);
			} else {
				botaoSincronizar.setVisibility(View.VISIBLE);
			}

			if (btEnviar) {
				botaoEnviar.setVisibility(View.GONE);
				botaoEnviar.setEnabled(false);
			} else {
				botaoEnviar.setVisibility(View.VISIBLE);
			}

			if (btReceber) {
				botaoReceberDados.setVisibility(View.GONE);
				botaoReceberDados.setEnabled(false);
			} else {
				botaoReceberDados.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			// If any of the updates above throws, all three buttons fall back to visible and
			// enabled.
			botaoSincronizar.setVisibility(View.VISIBLE);
			botaoSincronizar.setEnabled(true);
			botaoEnviar.setVisibility(View.VISIBLE);
			botaoEnviar.setEnabled(true);
			botaoReceberDados.setVisibility(View.VISIBLE);
			botaoReceberDados.setEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The toolbar's up arrow behaves like the back key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Configuration must be loaded before atualizarHistorico reads its flags and periods.
		configuracoes = new Configuracoes(this);
		configuracoes.carregarConfiguracoes();

		setContentView(R.layout.form_sincronizacao);

		// The view fields are populated only here, so setSupportActionBar and every later view
		// call must come after this line.
		ButterKnife.bind(this);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("Sincronizar");

		// Both preference sets come from the authenticated user; preferenciasUnidade is scoped to
		// the active unit and must be set before atualizarHistorico reads the stored dates.
		preferenciasGeral = AutenticadorService.getUsuarioAutenticado(this).getPreferenciasUsuario(this);
		preferenciasUnidade = AutenticadorService.getUsuarioAutenticado(this)
				.getPreferenciasUnidade(this, AutenticadorService.getUnidadeAtiva(this));

		atualizarHistorico();

		// Listeners are attached last, after the views and preferences they use are in place.
		configurarAcoesBotoes();
	}

	/**
	 * Disables all four action buttons so a second operation cannot start while one runs. The
	 * completion and failure callbacks in sincronizar and in the client upload call liberaBotoes
	 * to undo it.
	 */
	public void bloqueiaBotoes() {

		botaoReceberDados.setEnabled(false);
		botaoEnviar.setEnabled(false);
		botaoSincronizar.setEnabled(false);
		botaoEnviarClientes.setEnabled(false);
	}

	public void liberaBotoes() {
		botaoReceberDados.setEnabled(true);
		botaoEnviar.setEnabled(true);
		botaoSincronizar.setEnabled(true);
		botaoEnviarClientes.setEnabled(true);
	}

	/**
	 * Shows a modal summary for a send result. A "descricao" entry is shown verbatim. Otherwise
	 * codigo "-1" gives an error text, and any other code gives a completion text chosen by TIPO
	 * ("0" for a send, anything else for a sync). When "pedidosErro" is positive, the failed-order
	 * count is appended to that completion text.
	 */
	public void dadosEnviados(Hashtable<String, String> entrada) {
		AlertDialog.Builder alerta = new AlertDialog.Builder(this);
		Log.d("X", entrada.get("descricao"));

		String menssagem;

		if (entrada.containsKey("descricao")) {
			menssagem = entrada.get("descricao");
		} else if (entrada.get("codigo").equals("-1")) {
			menssagem = "Erro ao transmitir pedidos!";
			if (entrada.containsKey("descricao")) {
				menssagem += "\n" + entrada.get("descricao");
			}
		} else {
			if (entrada.get("TIPO").equals("0")) {
				menssagem = "Envio complento!";
			} else {
				menssagem = "Sincronizações complenta!";
			}

			if (entrada.containsKey("pedidosErro") && Integer.parseInt(entrada.get("pedidosErro")) > 0) {
				menssagem += entrada.get("pedidosErro") + " não foram transmitidos!";
			}
		}

		alerta.setMessage(menssagem)
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert = alerta.create();
		alert.show();
	}

	/**
	 * Non-cancelable confirmation shown after a receive that reported success; OK only closes it.
	 */
	public void dadosRecebidos() {
		AlertDialog.Builder alerta = new AlertDialog.Builder(this);

		alerta.setMessage("Novas informações recebidas com sucesso!")
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert = alerta.create();
		alert.show();
	}

	/**
	 * Non-cancelable failure notice; OK only closes it.
	 */
	public void errorSync() {
		AlertDialog.Builder alerta = new AlertDialog.Builder(this);

		alerta.setMessage("Falha ao sincronizar informações!")
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert = alerta.create();
		alert.show();
	}

	/**
	 * Logs in to the server with the stored user's credentials while a progress dialog tracks the
	 * stages, then reports to eventos. It calls onAutenticado on success and onFalhaAutenticar
	 * after a server failure or an access denial; each of these outcomes dismisses the dialog.
	 */
	public void autenticar(final SincronizacaoListen eventos) {
		UsuarioParaLogin usuarioParaLogin = new UsuarioParaLogin();

		// The login here is the authenticated user's toString(), whereas the order and download
		// requests use getUsuario().
		usuarioParaLogin.setLogin(AutenticadorService.getUsuarioAutenticado(SincronizacaoActivity.this).toString());
		usuarioParaLogin.setSenha(AutenticadorService.getUsuarioAutenticado(SincronizacaoActivity.this).getSenha());

		final ProgressDialog progressDialog = ProgressDialog.show(this,
				"Aguarde...",
				"Iniciando Autenticação...",
				true
		);
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		AutenticadorService auth = new AutenticadorService(this);

		auth.setEventsListen(
				new AutenticadorEvents() {
					@Override
					public void onIniciaAutenticacao() {
						// new Handler() binds to the looper of the thread running this callback,
						// so the message change is queued there rather than applied on the spot.
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								progressDialog.setMessage("Autenticando...");
							}
						});
					}

					@Override
					public void onIniciaAutenticacaoServidor() {
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								progressDialog.setMessage("Conectando-se ao servidor");
							}
						});
					}

					@Override
					public void onFalhaAutenticacaoLocal() {

					}

					@Override
					public void onFalhaAutenticacaoServidor() {
						// Failure paths dismiss the dialog directly, show the reason, and then
						// hand control back so the caller re-enables its buttons.
						progressDialog.dismiss();

						dialogBuilder.setMessage("Falha ao tentar efetuar login no servidor!");
						dialogBuilder.create();
						dialogBuilder.show();


						eventos.onFalhaAutenticar();
					}

					@Override
					public void onAcessoNegadoAutencaicaoServidor() {
						progressDialog.dismiss();

						dialogBuilder.setMessage("Falha ao autenciar-se no servidor!");
						dialogBuilder.create();
						dialogBuilder.show();

						eventos.onFalhaAutenticar();
					}

					@Override
					public void onUsuarioAutenticado(UsuarioServidor usuario) {
						// Only the dismissal is posted; eventos.onAutenticado runs immediately and
						// starts the next task, possibly before the dismissal is processed.
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
							}
						});

						eventos.onAutenticado();
					}

					@Override
					public void onUsuarioRegistrado() {

					}

					@Override
					public void onMenssagem(String mensagem) {

					}
				}
		);

		// Starts the login; everything after this happens in the callbacks above.
		auth.autenticarNoServidor(this, usuarioParaLogin);

	}

	/**
	 * Returns false and shows an alert when the receive period has lapsed, that is, when the last
	 * receipt plus tempoMaximoRecebimento days is before now. It returns true when the period is
	 * 0, unset or unreadable. E.g. last receipt on the 1st at 09:00 with a period of 2: a check on
	 * the 3rd at 10:00 fails, and one on the 3rd at 08:00 passes.
	 */
	public boolean checarBloqueioRecebimento() {
		int tempoMaximoReceber = 0;

		try {
			tempoMaximoReceber = configuracoes.getConfiguracao("tempoMaximoRecebimento").getInt();
		} catch (Exception ignored) {
		}

		if (tempoMaximoReceber > 0) {
			Date ultimoRcebimento = Util.toDate(preferenciasUnidade.getString(
					Preferencias.DATA_RECEBIDO, Util.getDataDeHojeParaBanco()));
			Calendar dataMaxima = Calendar.getInstance();
			dataMaxima.setTime(ultimoRcebimento);
			dataMaxima.add(Calendar.DATE, tempoMaximoReceber);

			// compareTo below 0 means the limit is strictly earlier than the current time.
			if (dataMaxima.getTime().compareTo(new Date()) < 0) {
				AlertDialog.Builder alerta = new AlertDialog.Builder(this);

				alerta.setMessage("Você deve primeiro receber novos dados!")
						.setCancelable(false)
						.setPositiveButton(
								"Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								}
						);

				AlertDialog alert = alerta.create();
				alert.show();
			} else {
				return true;
			}
		} else {
			return true;
		}

		return false;
	}

	/**
	 * Runs DownloadNovoBanco and forwards its true or false outcome to tarefa once the task
	 * finishes.
	 */
	public void receberDados(final Executar<Boolean> tarefa) {

		DownloadNovoBanco download = new DownloadNovoBanco(new Executar<Boolean>() {
			@Override
			public void executar(Boolean recebido) {
				tarefa.executar(recebido);
			}
		});
		download.execute();
	}

	public void selecionarPedidosParaEnviar() {

	}

	/**
	 * Runs EnviarPedidos over the chosen orders and forwards its result table to tarefa after the
	 * task has shown its summary dialog.
	 */
	public void enviarPedidos(final Executar<Hashtable<String, String>> tarefa, List<Pedido> pedidos) {
		EnviarPedidos envio = new EnviarPedidos(
				new Executar<Hashtable<String, String>>() {
					@Override
					public void executar(Hashtable<String, String> retorno) {
						tarefa.executar(retorno);
					}
				},
				pedidos
		);
		envio.execute();
	}

	/**
	 * Runs one of three flows chosen by the flags: receive only (true, false), send only (false,
	 * true), or receive then send (true, true). The buttons are disabled first. A flow that sends
	 * asks the user to choose orders. Every flow then authenticates and continues in
	 * onAutenticado.
	 */
	public void sincronizar(final boolean receberDados, final boolean enviaDados) {

		final SincronizacaoListen sincronizacaoListen = new SincronizacaoListen() {
			// Holds the orders chosen in the dialog; null when nothing was chosen or when only
			// receiving.
			List<Pedido> pedidosParaEnviar;

			@Override
			public SincronizacaoListen setPedidosParaEnviar(List<Pedido> pedidos) {
				pedidosParaEnviar = pedidos;
				return this;
			}

			@Override
			public void onAutenticado() {

				// Send only: checarBloqueioRecebimento must pass before orders go out; if it
				// fails, its alert is shown and the buttons are re-enabled without sending.
				if (enviaDados && !receberDados) {
					if (checarBloqueioRecebimento()) {
						enviarPedidos(new Executar<Hashtable<String, String>>() {
							@Override
							public void executar(Hashtable<String, String> parametro) {
								liberaBotoes();
								atualizarHistorico();
							}
						}, pedidosParaEnviar);
					} else {
						liberaBotoes();
					}
					return;
				}

				// Receive only: the history refresh and success alert happen only when the
				// download reported TRUE; a failure has already shown its own alert inside the
				// task.
				if (!enviaDados && receberDados) {
					receberDados(new Executar<Boolean>() {
						@Override
						public void executar(Boolean parametro) {
							liberaBotoes();
							if (parametro == Boolean.TRUE) {
								atualizarHistorico();
								dadosRecebidos();
							}
						}
					});
					return;
				}

				// Both: orders are sent only after a successful download, and a failed download
				// skips the send. The lock check used by send only is not applied on this path.
				if (enviaDados && receberDados) {
					receberDados(new Executar<Boolean>() {
						@Override
						public void executar(Boolean parametro) {
							if (parametro) {
								enviarPedidos(new Executar<Hashtable<String, String>>() {
									@Override
									public void executar(Hashtable<String, String> parametro) {
										liberaBotoes();
										atualizarHistorico();
									}
								}, pedidosParaEnviar);
							} else {
								liberaBotoes();
							}
						}
					});
				}

			}

			@Override
			public void onFalhaAutenticar() {
				liberaBotoes();
			}
		};

		bloqueiaBotoes();

		// Cancelling the order choice still goes on to authenticate when receiving is part of the
		// flow, later sending a null list that EnviarPedidos treats as empty; otherwise it just
		// re-enables the buttons.
		SelecionarPedidosListen selecionarPedidosListen = new SelecionarPedidosListen() {
			@Override
			public void onPedidosSelecionados(List<Pedido> pedidos) {
				autenticar(sincronizacaoListen.setPedidosParaEnviar(pedidos));
			}

			@Override
			public void onSelecaoCancelada() {
				if (receberDados) {
					autenticar(sincronizacaoListen.setPedidosParaEnviar(null));
				} else {
					liberaBotoes();
				}
			}
		};

		// Only flows that send open the order selection; receive only goes straight to
		// authentication with no orders.
		if (enviaDados) {
			new DialogoSelecionarPedidos(
					selecionarPedidosListen,
					this
			).inciarSelecao();
		} else {
			selecionarPedidosListen.onPedidosSelecionados(null);
		}

	}

	public void configurarAcoesBotoes() {
		// Receive, send and sync call sincronizar with (true, false), (false, true) and (true,
		// true). The client button below skips that flow and starts EnviarClientes directly, with
		// no authentication step.
		botaoReceberDados.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				sincronizar(true, false);

			}
		});

		botaoEnviar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sincronizar(false, true);
			}
		});

		botaoSincronizar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sincronizar(true, true);
			}
		});

		botaoEnviarClientes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bloqueiaBotoes();
				EnviarClientes enviar = new EnviarClientes(new Executar<Hashtable<String, String>>() {
					@Override
					public void executar(Hashtable<String, String> parametro) {
						liberaBotoes();
					}
				});

				enviar.execute();
			}
		});
	}

	/**
	 * Uploads the new clients one request at a time on a background thread and marks the accepted
	 * ones as sent. It ends with a summary alert, then passes the result table to executar: codigo
	 * 0 for a summary, 1 for nothing to send, -1 for a failure.
	 */
	class EnviarClientes extends AsyncTask<Void, Integer, Hashtable<String, String>> {

		public Executar executar;
		ProgressDialog progressDialog;
		/**
		 * Set in doInBackground before publishProgress(-1), which reads it on the UI thread to
		 * size the progress bar.
		 */
		int quantideDeClientes = 0;

		public EnviarClientes(Executar executar) {
			this.executar = executar;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(SincronizacaoActivity.this);
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Reunindo Informações!, Aguarde...");
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected Hashtable<String, String> doInBackground(Void... unused) {
			Hashtable<String, String> retorno_n = new Hashtable<String, String>();
			Integer clientesErro = 0;
			Integer clientesSucesso = 0;


			try {
				RepositorioNovosClientes repCliente = new RepositorioNovosClientes(SincronizacaoActivity.this);
				Log.d("X", "Carregando Pedidos");
				// getListaClientes(-1) supplies the clients to send; an empty list ends early with
				// codigo 1 and makes no network request.
				List<NovoCliente> clientes = repCliente.getListaClientes(-1);
				repCliente.fechar();
				if (clientes.size() <= 0) {
					Log.d("X", "Não tem clientes");
					retorno_n.put("codigo", "1");
					retorno_n.put("menssagem", "Não existem novos clientes para serem transmitidos!");
					return retorno_n;
				}


				quantideDeClientes = clientes.size();

				// -1 is a sentinel, not a count: onProgressUpdate swaps the spinner for a bar
				// sized to the client count.
				publishProgress(-1);


				Log.d("X", "Enviado Clientes");

				UsuarioParaLogin usuario = new UsuarioParaLogin();

				// One credential object is built and shared by every client request.
				usuario.setLogin(AutenticadorService.getUsuarioAutenticado(SincronizacaoActivity.this).toString());
				usuario.setSenha(AutenticadorService.getUsuarioAutenticado(SincronizacaoActivity.this).getSenha());
				usuario.setUnidade(AutenticadorService.getUnidadeAtiva(SincronizacaoActivity.this).getCODIGO());

				for (int i = 0; i < clientes.size(); i++) {
					RequisicaoCliente requisicaoCliente = new RequisicaoCliente();
					requisicaoCliente.setCliente(clientes.get(i));
					requisicaoCliente.setUsuario(usuario);

					Tarefa tarefa = new Tarefa(
							ConfiguracoesServidor.getEnderecoEnviarCliente(),
							new Gson().toJson(requisicaoCliente)
					);

					tarefa.setEventListen(new TarefaEvents() {
						@Override
						public void onIniciada() {
						}

						@Override
						public void onCompleta(String retorno) {
						}

						@Override
						public void onFalha(String retorno) {
						}
					});

					// tarefa.executar(false) returns the reply string, which is parsed at once;
					// the listener callbacks above do nothing.
					final String resposta = tarefa.executar(false);
					final Retorno retorno = new Gson().fromJson(resposta, Retorno.class);

					// Only reply code 1 marks a client as sent, both in memory and through the
					// repository; any other code leaves it unmarked.
					if (retorno.getCode() == 1) {
						clientes.get(i).enviado = 1;

						RepositorioNovosClientes rep = new RepositorioNovosClientes(SincronizacaoActivity.this);
						rep.setEnviado(clientes.get(i));
						rep.fechar();

					}
					// Progress counts the clients handled so far, from 1 up to the list size,
					// which matches the bar maximum.
					publishProgress(i + 1);
				}

				publishProgress(-2);
				Log.d("X", "Verificando Pedidos");

				// Clients with enviado 1 count as sent and those with 0 as failed; any other value
				// counts as neither.
				for (NovoCliente cliente : clientes) {
					if (cliente.enviado == 1) {
						clientesSucesso++;
					}

					if (cliente.enviado == 0) {
						clientesErro++;
					}
				}

			} catch (Exception e) {
				// Any exception while loading or sending drops the tally and returns codigo -1
				// with a generic failure text.
				Log.d("X", String.valueOf(e.getMessage()));
				// A failed request or an unreadable reply ends the upload as a failure, as for orders.
				retorno_n.put("codigo", "-1");
				retorno_n.put("menssagem", "Falha na transmissão.");
				return retorno_n;
			}

			Hashtable<String, String> retorno = new Hashtable<String, String>();

			try {
				retorno.put("codigo", "0");
				retorno.put("clientesEnviados", clientesSucesso.toString());
				retorno.put("clientesErro", clientesErro.toString());

				String mensagemSucesso = null, mensagemFalha = null;

				// Builds the summary text; e.g. 3 sent and 1 failed give "3 clientes enviados com
				// sucesso!\nFalha na transmisão de um cliente!", while 0 and 0 give an empty
				// message.
				if (clientesSucesso == 1) {
					mensagemSucesso = "Cliente enviado com sucesso!";
				} else if (clientesSucesso > 1) {
					mensagemSucesso = clientesSucesso + " clientes enviados com sucesso!";
				}

				String mensagemFinal = null;

				if (mensagemSucesso != null) {
					mensagemFinal = mensagemSucesso;
				}


				if (clientesErro == 1) {
					mensagemFalha = "Falha na transmisão de um cliente!";
				} else if (clientesErro > 1) {
					mensagemFalha = "Falha na transmisão de " + clientesErro + " clientes!";
				}


				// The newline goes in only when both parts exist; with no success text the message
				// starts from an empty string so the failure text can be appended.
				if (mensagemFalha != null && mensagemFinal != null) {
					mensagemFinal += "\n";
				} else if (mensagemFinal == null) {
					mensagemFinal = "";
				}
				if (mensagemFalha != null) {
					mensagemFinal += mensagemFalha;
				}

				retorno.put("menssagem", mensagemFinal);


			} catch (Exception e) {
				Log.d("X", String.valueOf(e.getMessage()));
			}

			return retorno;
		}

		/**
		 * Runs on the UI thread. -1 swaps to a determinate bar, -2 swaps to a spinner for the
		 * final tally, and positive values move the bar; 0 changes nothing.
		 */
		protected void onProgressUpdate(Integer... progress) {
			if (progress[0] == -1) {
				progressDialog.dismiss();
				progressDialog = new ProgressDialog(SincronizacaoActivity.this);
				progressDialog.setMax(quantideDeClientes);
				progressDialog.setMessage("Enviando Clientes...");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setCancelable(false);
				progressDialog.show();
				progressDialog.setProgress(0);
			}
			if (progress[0] == -2) {
				progressDialog.dismiss();
				progressDialog = new ProgressDialog(SincronizacaoActivity.this);
				progressDialog.setCancelable(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("Checando clientes enviados!, Aguarde...");
				progressDialog.setIndeterminate(true);
				progressDialog.show();

			}
			if (progress[0] > 0) {
				progressDialog.setProgress(progress[0]);
			}
		}

		@Override
		protected void onPostExecute(Hashtable<String, String> retorno) {
			// Dismisses whichever dialog the last progress update left showing, shows the message,
			// and then lets the caller re-enable its buttons.
			progressDialog.dismiss();

			AlertDialog.Builder alerta = new AlertDialog.Builder(SincronizacaoActivity.this);

			alerta.setMessage(retorno.get("menssagem"))
					.setCancelable(false)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			AlertDialog alert = alerta.create();
			alert.show();

			executar.executar(retorno);
		}
	}

	/**
	 * Sends the chosen orders one by one and saves each accepted order locally. It then refreshes
	 * the seller balance, stores the send date and returns a summary table: codigo 0 for a
	 * summary, 1 for nothing to send, -1 for a failure.
	 */
	class EnviarPedidos extends AsyncTask<Void, Integer, Hashtable<String, String>> {

		public Executar executar;
		ProgressDialog progressDialog;
		int quantideDePedidos = 0;

		private List<Pedido> pedidos;

		public EnviarPedidos(Executar executar, List<Pedido> pedidos) {
			this.executar = executar;
			this.pedidos = pedidos;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(SincronizacaoActivity.this);
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Reunindo Informações!, Aguarde...");
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected Hashtable<String, String> doInBackground(Void... unused) {
			Hashtable<String, String> retorno_t = new Hashtable<String, String>();
			Integer pedidosErro = 0;
			Integer pedidosSucesso = 0;
			Integer pedidosSemSaldo = 0;

			try {
				// A null list, as passed after a cancelled selection during a combined sync, is
				// treated as empty.
				if (pedidos == null) {
					pedidos = new ArrayList<Pedido>();
				}

				if (pedidos.size() <= 0) {
					// Even with nothing to send, the send date is stored, which restarts the send
					// lock period shown by atualizarHistorico.
					preferenciasUnidade.edit().putString(Preferencias.DATA_ENVIO, Util.getDataDeHojeParaBanco()).commit();

					retorno_t.put("codigo", "1");
					retorno_t.put("menssagem", "Não existem pedidos para serem enviados!");
					return retorno_t;
				}

				quantideDePedidos = pedidos.size();

				Log.d("X", "Carregando Itens do pedido");
				// Items are loaded for every order before the send loop, so the progress bar
				// counts only the send requests.
				RepositorioItemPedido repItens = new RepositorioItemPedido(SincronizacaoActivity.this);
				for (Pedido pedido : pedidos) {
					try {
						pedido.setListaItens(repItens.getItensParaEnvio(pedido.codigoOffline));
					} catch (Exception e) {
						// An order whose items fail to load is marked with status -1. It is
						// skipped in the send loop and counted as failed.
						pedido.status = -1;
						Log.d("Erro", "Falha ao carregar itens do pedido:" + String.valueOf(pedido.codigoOffline));
					}
				}

				repItens.fechar();

				publishProgress((-1));


				Log.d("X", "Enviado Pedidos");

				for (int i = 0; i < pedidos.size(); i++) {
					// Orders flagged -1 while loading items are never sent and end up as
					// transmission errors.
					if (pedidos.get(i).status != -1) {

						UsuarioParaLogin usuario = new UsuarioParaLogin();

						usuario.setLogin(AutenticadorService.getUsuarioAutenticado(SincronizacaoActivity.this).getUsuario());
						usuario.setSenha(AutenticadorService.getUsuarioAutenticado(SincronizacaoActivity.this).getSenha());
						usuario.setUnidade(AutenticadorService.getUnidadeAtiva(SincronizacaoActivity.this).getCODIGO());

						RequisicaoPedido requisicaoPedido = new RequisicaoPedido();
						requisicaoPedido.setPedido(pedidos.get(i));
						requisicaoPedido.setUsuario(usuario);

						// The order date is rewritten in place through Util.toDate and
						// Util.dateToString just before the request is serialized to JSON below.
						pedidos.get(i).dataPedido = Util.dateToString(Util.toDate(pedidos.get(i).dataPedido));

						Tarefa tarefa = new Tarefa(
								AutenticadorService.getUsuarioAutenticado(SincronizacaoActivity.this).getUrlNxService() + "/sendPedido",
								new Gson().toJson(requisicaoPedido)
						);

						tarefa.setEventListen(new TarefaEvents() {
							@Override
							public void onIniciada() {
							}

							@Override
							public void onCompleta(String retorno) {
							}

							@Override
							public void onFalha(String retorno) {
							}
						});

						final String resposta = tarefa.executar(false);
						final Retorno retorno = new Gson().fromJson(resposta, Retorno.class);

						// Code 150 counts as lacking balance. Because it is not 0, it also falls
						// into the error branch, so such an order counts in both pedidosSemSaldo
						// and pedidosErro.
						if (retorno.getCode() == 150) {
							pedidosSemSaldo++;
						}

						// Success needs code 0 and a positive server order number. The items are
						// then switched to count against stock instead of balance, the server
						// number is stored as codigoOnline, and the order is saved as sent.
						if (retorno.getCode() == 0 && retorno.getCodigoPedido() > 0) {
							pedidos.get(i).status = Pedido.ESTADO_TRANSMITIDO;
							for (ItemPedido item : pedidos.get(i).getListaItens()) {
								item.contarSaldo = 0;
								item.contarEstoque = 1;
							}

							pedidos.get(i).codigoOnline = retorno.getCodigoPedido();
							RepositorioPedido repPedido = new RepositorioPedido(SincronizacaoActivity.this);
							repPedido.setPedidoEnviado(pedidos.get(i));
							repPedido.fechar();

						} else {
							pedidos.get(i).status = Pedido.ESTADO_ERRO_TRANSMISSAO;
						}
					} else {
						pedidos.get(i).status = Pedido.ESTADO_ERRO_TRANSMISSAO;
					}
					publishProgress(i + 1);
				}


				publishProgress(-2);
				Log.d("X", "Veridicando Pedidos");

				// Orders still in any status other than transmitted or transmission error count as
				// neither.
				for (Pedido pedido : pedidos) {
					if (pedido.status == Pedido.ESTADO_TRANSMITIDO) {
						pedidosSucesso++;
					}
					if (pedido.status == Pedido.ESTADO_ERRO_TRANSMISSAO) {
						pedidosErro++;
					}
				}

			} catch (Exception e) {
				// Any exception while loading or sending drops the tally and returns codigo -1
				// with a generic failure text.
				retorno_t.put("codigo", "-1");
				retorno_t.put("menssagem", "Falha na transmissão.");
				return retorno_t;
			}

			Hashtable<String, String> retorno = new Hashtable<String, String>();

			try {
				retorno.put("codigo", "0");
				retorno.put("pedidosEnviados", pedidosSucesso.toString());
				retorno.put("pedidosErro", pedidosErro.toString());

				// Refreshing the balance is best effort: a failed /getSaldo request or reply is
				// only logged, and the summary still reports the send result.
				RepositorioVendedor repVendedor = new RepositorioVendedor(SincronizacaoActivity.this);
				try {

					UsuarioParaLogin usuario = new UsuarioParaLogin();

					usuario.setLogin(AutenticadorService.getUsuarioAutenticado(SincronizacaoActivity.this).getUsuario());
					usuario.setSenha(AutenticadorService.getUsuarioAutenticado(SincronizacaoActivity.this).getSenha());
					usuario.setUnidade(AutenticadorService.getUnidadeAtiva(SincronizacaoActivity.this).getCODIGO());

					Tarefa tarefa = new Tarefa(
							AutenticadorService.getUsuarioAutenticado(SincronizacaoActivity.this).getUrlNxService() + "/getSaldo",
							new Gson().toJson(usuario)
					);

					tarefa.setEventListen(new TarefaEvents() {
						@Override
						public void onIniciada() {
						}

						@Override
						public void onCompleta(String retorno) {
						}

						@Override
						public void onFalha(String retorno) {
						}
					});

					final String resposta = tarefa.executar(false);
					final Retorno retornoSaldo = new Gson().fromJson(resposta, Retorno.class);
					repVendedor.setSaldo(retornoSaldo.getSaldo(), true);

				} catch (Exception e) {
					Log.d("X", "Erro ao atualizar saldo");
				}
				repVendedor.fechar();


				String mensagemSucesso = null, mensagemFalha = null;

				if (pedidosSucesso == 1) {
					mensagemSucesso = "Um pedido enviado com sucesso!";
				} else if (pedidosSucesso > 1) {
					mensagemSucesso = pedidosSucesso + " pedidos enviados com sucesso!";
				}

				String mensagemFinal = null;

				if (mensagemSucesso != null) {
					mensagemFinal = mensagemSucesso;
				}


				if (pedidosErro == 1) {
					mensagemFalha = "Falha na transmissão de um pedido!";
				} else if (pedidosErro > 1) {
					mensagemFalha = "Falha na transmissão de " + pedidosErro + " pedidos!";
				}


				// E.g. two orders accepted and one rejected with code 150: pedidosErro 1 and
				// pedidosSemSaldo 1 give "2 pedidos enviados com sucesso!\nFalha na transmissão de
				// um pedido!\nUm pedido não foi recebido por falta de saldo.".
				if (pedidosSemSaldo == 1) {
					mensagemFalha += "\nUm pedido não foi recebido por falta de saldo.";
				} else if (pedidosSemSaldo > 1) {
					mensagemFalha += "\n" + pedidosSemSaldo + " pedidos não foram recebidos por falta de saldo.";
				}

				if (mensagemFalha != null && mensagemFinal != null) {
					mensagemFinal += "\n";
				} else if (mensagemFinal == null) {
					mensagemFinal = "";
				}
				if (mensagemFalha != null) {
					mensagemFinal += mensagemFalha;
				}

				retorno.put("menssagem", mensagemFinal);
				// The send date is stored only when the summary was built without an exception.
				preferenciasUnidade.edit().putString(Preferencias.DATA_ENVIO, Util.getDataDeHojeParaBanco()).commit();
			} catch (Exception e) {
				retorno.put("codigo", "-1");
				retorno.put("menssagem", "Falha na transmissão.");
			}

			return retorno;
		}

		/**
		 * Same sentinels as the client upload: -1 swaps to a bar sized to the order count, -2 to a
		 * spinner, and positive values move the bar.
		 */
		protected void onProgressUpdate(Integer... progress) {
			if (progress[0] == -1) {
				progressDialog.dismiss();
				progressDialog = new ProgressDialog(SincronizacaoActivity.this);
				progressDialog.setMax(quantideDePedidos);
				progressDialog.setMessage("Enviando Pedidos...");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setCancelable(false);
				progressDialog.show();
				progressDialog.setProgress(0);
			}
			if (progress[0] == -2) {
				progressDialog.dismiss();
				progressDialog = new ProgressDialog(SincronizacaoActivity.this);
				progressDialog.setCancelable(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("Checando pedidos enviados!, Aguarde...");
				progressDialog.setIndeterminate(true);
				progressDialog.show();

			}
			if (progress[0] > 0) {
				progressDialog.setProgress(progress[0]);
			}
		}

		@Override
		protected void onPostExecute(Hashtable<String, String> retorno) {
			// Dismisses the last progress dialog, shows the summary, and then hands the table to
			// the caller, which re-enables the buttons and refreshes the history.
			progressDialog.dismiss();

			AlertDialog.Builder alerta = new AlertDialog.Builder(SincronizacaoActivity.this);

			alerta.setMessage(retorno.get("menssagem"))
					.setCancelable(false)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			AlertDialog alert = alerta.create();
			alert.show();

			executar.executar(retorno);

		}
	}

	/**
	 * Fetches a new local database. It asks the service which file to take and downloads it as
	 * gzip into the app's database directory. It then inflates the file into a temporary database
	 * and swaps that in as the unit's database. Success yields codigo 0; any failure yields -1
	 * with an "informacao" text that is shown to the user.
	 */
	class DownloadNovoBanco extends AsyncTask<Void, Integer, Hashtable<String, String>> {

		public Executar executar;
		ProgressDialog progressDialog;

		public DownloadNovoBanco(Executar executar) {
			this.executar = executar;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(SincronizacaoActivity.this);
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Gerando novas informações!, Aguarde...");
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected Hashtable<String, String> doInBackground(Void... unused) {
			Hashtable<String, String> retorno_t = null;

			try {

				UsuarioParaLogin usuario = new UsuarioParaLogin();
				UsuarioServidor usuarioServidor = AutenticadorService.getUsuarioAutenticado(SincronizacaoActivity.this);

				usuario.setLogin(usuarioServidor.getUsuario());
				usuario.setSenha(usuarioServidor.getSenha());
				usuario.setUnidade(AutenticadorService.getUnidadeAtiva(SincronizacaoActivity.this).getCODIGO());

				Tarefa tarefa = new Tarefa(
						usuarioServidor.getUrlNxService() + "/getBancoDeDados",
						new Gson().toJson(usuario)
				);

				tarefa.setEventListen(new TarefaEvents() {
					@Override
					public void onIniciada() {

					}

					@Override
					public void onCompleta(String retorno) {

					}

					@Override
					public void onFalha(String retorno) {

					}
				});

				final String resposta = tarefa.executar(false);
				final Retorno retorno = new Gson().fromJson(resposta, Retorno.class);

				// Only reply code 0 proceeds; the reply's getArquivo names the file fetched under
				// /dados/.
				if (retorno.getCode() == 0) {

					publishProgress((-1));

					URL url = new URL(AutenticadorService.getUsuarioAutenticado(SincronizacaoActivity.this).getUrlNxService() + "/dados/" + retorno.getArquivo());
					URLConnection conexion = url.openConnection();
					conexion.connect();

					// The content length is the divisor for the percentage published while
					// copying.
					int lenghtOfFile = conexion.getContentLength();
					Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

					// try-with-resources closes both streams before the compressed file is
					// reopened for inflation.
					try (InputStream input = new BufferedInputStream(url.openStream());
							OutputStream output = new FileOutputStream(getDatabasePath("novos_dados.gz"))) {

						byte data[] = new byte[1024];
						long total = 0;
						int count;
						while ((count = input.read(data)) != -1) {
							total += count;
							// Percent so far: e.g. 512000 of 1024000 bytes publishes 50; total is
							// a long, so the product by 100 does not overflow for large files.
							publishProgress((int) ((total * 100) / lenghtOfFile));

							output.write(data, 0, count);
						}

						output.flush();
					}

					// -2 swaps the download bar for the decompression spinner.
					publishProgress(-2);
					try {
						// Inflates into "dadosN" plus the unit suffix, so the current "dados" file
						// is untouched until inflation has finished.
						try (GZIPInputStream gzipInputStream = new GZIPInputStream(
								new FileInputStream(getDatabasePath("novos_dados.gz")));
								OutputStream out = new FileOutputStream(getDatabasePath("dadosN"+AutenticadorService.getSufixoDbFile(SincronizacaoActivity.this)).getPath())) {

							int i;
							byte[] buf = new byte[1024];
							while ((i = gzipInputStream.read(buf)) > 0) {
								out.write(buf, 0, i);
							}
						}

						// Swap step: the old database file is deleted and the freshly inflated one
						// renamed into its place.
						File arquivo = new File(getDatabasePath("dados"+AutenticadorService.getSufixoDbFile(SincronizacaoActivity.this)).getPath());
						arquivo.delete();
						arquivo = new File(getDatabasePath("dadosN"+AutenticadorService.getSufixoDbFile(SincronizacaoActivity.this)).getPath());
						arquivo.renameTo(new File(getDatabasePath("dados"+AutenticadorService.getSufixoDbFile(SincronizacaoActivity.this)).getPath()));

						retorno_t = new Hashtable<String, String>();
						retorno_t.put("codigo", "0");
						retorno_t.put("descicao", "Download efetuado com sucesso!");
						// The receive date is stored here and again in onPostExecute;
						// marcarContagemSaldoEstoque then runs on the order repository.
						preferenciasUnidade.edit().putString(Preferencias.DATA_RECEBIDO, Util.getDataDeHojeParaBanco()).commit();
						RepositorioPedido rep = new RepositorioPedido(SincronizacaoActivity.this);
						rep.marcarContagemSaldoEstoque();
						rep.fechar();
					} catch (IOException e) {
						// An IOException from inflating reports "Erro ao descompactar!"; a
						// non-zero reply or any other exception reports "Falha durante download!".
						retorno_t = new Hashtable<String, String>();
						retorno_t.put("codigo", "-1");
						retorno_t.put("informacao", "Erro ao descompactar!");
					}


				} else {
					retorno_t = new Hashtable<String, String>();
					retorno_t.put("codigo", "-1");
					retorno_t.put("informacao", "Falha durante download!");
				}
			} catch (Exception e) {
				retorno_t = new Hashtable<String, String>();
				retorno_t.put("codigo", "-1");
				retorno_t.put("informacao", "Falha durante download!");
			}

			return retorno_t;
		}

		protected void onProgressUpdate(Integer... progress) {
			// -1 replaces the spinner with a bar using ProgressDialog's default maximum of 100,
			// which fits the percentages; -2 shows a spinner for decompression; positive values
			// set the percentage.
			if (progress[0] == -1) {
				progressDialog.dismiss();
				progressDialog = new ProgressDialog(SincronizacaoActivity.this);
				progressDialog.setMessage("Baixando novas informações..");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setCancelable(false);
				progressDialog.show();
				progressDialog.setProgress(0);
			}
			if (progress[0] == -2) {
				progressDialog.dismiss();
				progressDialog = new ProgressDialog(SincronizacaoActivity.this);
				progressDialog.setCancelable(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("Descompactando!, Aguarde...");
				progressDialog.setIndeterminate(true);
				progressDialog.show();

			}
			if (progress[0] > 0) {
				progressDialog.setProgress(progress[0]);
			}
		}

		@Override
		protected void onPostExecute(Hashtable<String, String> retorno) {
			progressDialog.dismiss();

			// Any code other than "0" shows the "informacao" text and reports false. Success sets
			// the download-ok and active-database flags, stores the receive date and reports true
			// without a dialog.
			if (!retorno.get("codigo").equals("0")) {

				AlertDialog.Builder alerta = new AlertDialog.Builder(SincronizacaoActivity.this);

				alerta.setMessage(retorno.get("informacao"))
						.setCancelable(false)
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				AlertDialog alert = alerta.create();
				alert.show();

				executar.executar(false);

			} else {
				preferenciasUnidade.edit().putBoolean(Preferencias.DOWLOAD_DB_OK, true).commit();
				preferenciasUnidade.edit().putString(Preferencias.DATA_RECEBIDO, Util.getDataDeHojeParaBanco()).commit();
				preferenciasUnidade.edit().putBoolean(Preferencias.BD_ATIVO, true).commit();
				executar.executar(true);
			}

		}
	}

}
