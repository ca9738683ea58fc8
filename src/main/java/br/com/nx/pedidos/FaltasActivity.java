/*
 * Screen listing faltas from RepositorioFalta, either for all clients or, when the launching
 * intent carries an int extra "CLIENTE", for that client only. With code 0 the names are shown and
 * the context menu also offers "Ver Cliente", which opens ClienteDetalhesActivity with the row's
 * codigoCliente under "CODIGO". Tapping a row or choosing "Detalhes" opens a DialogoFalta for that
 * Falta. The repository is closed as soon as the list is fetched, so the adapter works only from
 * the returned list.
 */
package br.com.nx.pedidos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.nx.R;
import br.com.nx.clientes.ClienteDetalhesActivity;
import br.com.nx.dao.RepositorioFalta;
import br.com.nx.dialogos.DialogoFalta;
import br.com.nx.modelo.Falta;

public class FaltasActivity extends Activity {

	private ListView listView;

	public static final int MENU_DETALHAR_FALTAS = 10;
	public static final int MENU_VER_CLIENTE = 13;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Requests a 32-bit RGBA pixel format once the window is attached.
		getWindow().setFormat(PixelFormat.RGBA_8888);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_faltas);

		// Verifica se veio algum parametro
		int codigoCliente = 0;
		if (getIntent() != null) {
			if (getIntent().getExtras() != null) {
				if (getIntent().getExtras().containsKey("CLIENTE")) {
					codigoCliente = getIntent().getExtras().getInt("CLIENTE");
				}
			}
		}

		boolean exibirNomes = true;
		// A CLIENTE value of 0 is treated the same as no extra at all, listing every client's
		// faltas with names.
		if (codigoCliente == 0) {
			exibirNomes = true;
		} else {
			exibirNomes = false;
		}

		listView = (ListView) findViewById(R.id.listaNovasEntradas);

		RepositorioFalta repLista = new RepositorioFalta(this);
		listView.setAdapter(new FaltaListAdapter(this, repLista
				.getFaltas(codigoCliente), exibirNomes));
		repLista.fechar();
		setTitle("Faltas");
		// Copied into a final local because the anonymous menu listener can only capture variables
		// that are not reassigned, and exibirNomes is.
		final boolean exibirNome = exibirNomes;
		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				if (exibirNome){
					menu.add(0, MENU_VER_CLIENTE, 0, "Ver Cliente");
				}
				menu.add(0, MENU_DETALHAR_FALTAS, 0, "Detalhes");

			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				detalharFaltas((Falta) listView.getAdapter()
						.getItem(position));
			}
		});
	}

	private void exibirCliente(int codigo) {
		Intent it = new Intent(FaltasActivity.this, ClienteDetalhesActivity.class);
		Bundle parametros = new Bundle();
		parametros.putInt("CODIGO", codigo);
		it.putExtras(parametros);
		startActivity(it);
	}

	public void detalharFaltas(Falta falta) {
		DialogoFalta dialogoFalta = new DialogoFalta(this, falta);
		dialogoFalta.show();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Falta falta;
		AdapterView.AdapterContextMenuInfo menuInfo;
		// Both handled cases read the long-pressed row from AdapterContextMenuInfo.position; any
		// other id goes to the superclass and its result is returned.
		switch (item.getItemId()) {
		case MENU_DETALHAR_FALTAS:
			menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			falta = (Falta) listView.getAdapter().getItem(
					menuInfo.position);
			detalharFaltas(falta);
			break;
		case MENU_VER_CLIENTE:
			menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			falta = (Falta) listView.getAdapter().getItem(
					menuInfo.position);
			exibirCliente(falta.codigoCliente);
			break;
		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}
}
