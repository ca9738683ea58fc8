/*
 * Runs the login screen through the AutenticadorEvents callbacks. The Entrar button builds a
 * UsuarioParaLogin from the typed fields and asks AutenticadorService to check it locally. A local
 * failure retries the same object on the server, which shows a progress dialog until a failure,
 * denial or success callback arrives. On success the login is stored for the next start, a unit is
 * picked (directly when there is one, else from a list) and the main menu replaces this screen.
 */
package br.com.nx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import br.com.nx.auth.AutenticadorEvents;
import br.com.nx.auth.AutenticadorService;
import br.com.nx.auth.db.UsuarioDao;
import br.com.nx.auth.model.Unidade;
import br.com.nx.auth.model.UsuarioParaLogin;
import br.com.nx.auth.model.UsuarioServidor;

import java.util.List;

/**
 * The app's start: logs the seller in offline first and, when that fails, on the server; then
 * sets the active unit and opens the main menu.
 */
public class LoginActivity extends Activity implements AutenticadorEvents {

	private EditText login;
	private EditText senha;
	private UsuarioDao usuarioDao;
	private AutenticadorService autenticador;
	/**
	 * Built anew on each Entrar tap and kept, so the server retry and the last-login record use
	 * the same typed credentials.
	 */
	private UsuarioParaLogin usuarioParaLogin;
	/**
	 * Only set when the server path starts; a login that succeeds locally leaves it null, hence
	 * the null check in onUsuarioAutenticado.
	 */
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_login);
		setTitle("Nx-Vendas");

		login = (EditText) findViewById(R.id.login);
		senha = (EditText) findViewById(R.id.senha);
		// Any failure reading the stored user is only printed, so the screen still opens, possibly
		// with an empty login field.
		try {
			usuarioDao = new UsuarioDao(this);
			login.setText(usuarioDao.getUsuarioUltimoLogin());
		} catch (Exception e) {
			e.printStackTrace();
		}
		autenticador = new AutenticadorService(this);
		autenticador.setEventsListen(this);

		findViewById(R.id.botaoEntrar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				usuarioParaLogin = new UsuarioParaLogin();
				// The login is trimmed but the password is taken as typed, so spaces around it
				// count.
				usuarioParaLogin.setLogin(login.getText().toString().trim());
				usuarioParaLogin.setSenha(senha.getText().toString());
				autenticador.autenticarLocalmente(LoginActivity.this, usuarioParaLogin);
			}
		});
	}

	public void onIniciaAutenticacao() {
	}

	public void onFalhaAutenticacaoLocal() {
		// Runs after the local check fails; the server's answer comes back through the callbacks
		// below.
		autenticador.autenticarNoServidor(this, usuarioParaLogin);
	}

	public void onIniciaAutenticacaoServidor() {
		progressDialog = ProgressDialog.show(this, "Aguarde...", "Conectando-se ao servidor", true);
	}

	public void onFalhaAutenticacaoServidor() {
		progressDialog.dismiss();
		Util.showDialogoAlerta("Falha ao tentar efetuar login no servidor!", this);
	}

	public void onAcessoNegadoAutencaicaoServidor() {
		progressDialog.dismiss();
		Util.showDialogoAlerta("Usuário ou senha inválidos!", this);
	}

	public void onUsuarioAutenticado(UsuarioServidor usuario) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		usuarioDao.setUsuarioUltimoLogin(usuarioParaLogin.getLogin());
		final List<Unidade> unidades = usuario.getUnidades();
		// With one unit no list appears. With two, the dialog lists both trade names, and tapping
		// the second calls abrirMenu with unidades.get(1).
		if (unidades.size() == 1) {
			abrirMenu(unidades.get(0));
			return;
		}
		String[] nomes = new String[unidades.size()];
		for (int i = 0; i < nomes.length; i++) {
			nomes[i] = unidades.get(i).getNOMEFANTASIA();
		}
		new AlertDialog.Builder(this).setTitle("Selecione a unidade")
				.setItems(nomes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						abrirMenu(unidades.get(which));
					}
				}).show();
	}

	private void abrirMenu(Unidade unidade) {
		// The unit must be stored before the menu starts, because MenuPrincipalActivity reads the
		// active unit for its title; finish() drops the login screen from the back stack.
		AutenticadorService.setUnidadeAtiva(this, unidade);
		startActivity(new Intent(this, MenuPrincipalActivity.class));
		finish();
	}

	public void onUsuarioRegistrado() {
	}

	public void onMenssagem(String mensagem) {
		Util.showDialogoAlerta(mensagem, this);
	}
}
