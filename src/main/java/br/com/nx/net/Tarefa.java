package br.com.nx.net;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request to the server: posts params (a JSON text) to endereco and gives back the reply's
 * body as it came.
 */
public class Tarefa {

	private String endereco;
	private String params;
	private TarefaEvents eventos;

	public Tarefa(String endereco) {
		this.endereco = endereco;
	}

	public Tarefa(String endereco, String params) {
		this.endereco = endereco;
		this.params = params;
	}

	public void setEventListen(TarefaEvents eventos) {
		this.eventos = eventos;
	}

	/**
	 * Does the request on the calling thread. The reply is read whatever its HTTP status: the
	 * server tells its errors in the body.
	 */
	public String executar() throws Exception {
		HttpURLConnection conexao = (HttpURLConnection) new URL(endereco).openConnection();
		conexao.setConnectTimeout(15000);
		// The server builds the database before it answers /getBancoDeDados.
		conexao.setReadTimeout(300000);
		try {
			if (params != null) {
				conexao.setDoOutput(true);
				conexao.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				OutputStream saida = conexao.getOutputStream();
				saida.write(params.getBytes("UTF-8"));
				saida.close();
			}
			InputStream entrada = conexao.getInputStream();
			ByteArrayOutputStream corpo = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int lidos; (lidos = entrada.read(buffer)) != -1; ) {
				corpo.write(buffer, 0, lidos);
			}
			entrada.close();
			return corpo.toString("UTF-8");
		} finally {
			conexao.disconnect();
		}
	}

	/**
	 * false: runs executar() on the calling thread and returns the body, or null when the request
	 * fails. true: runs executar() off the main thread, then calls onCompleta or onFalha on the
	 * main thread, and returns null.
	 */
	public String executar(boolean assincrono) {
		if (!assincrono) {
			try {
				return executar();
			} catch (Exception e) {
				Log.e("Tarefa", endereco, e);
				return null;
			}
		}
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				eventos.onIniciada();
			}

			@Override
			protected Object doInBackground(Void... nada) {
				try {
					return executar();
				} catch (Exception e) {
					return e;
				}
			}

			@Override
			protected void onPostExecute(Object retorno) {
				if (retorno instanceof Exception) {
					eventos.onFalha(String.valueOf(((Exception) retorno).getMessage()));
				} else {
					eventos.onCompleta((String) retorno);
				}
			}
		}.execute();
		return null;
	}
}
