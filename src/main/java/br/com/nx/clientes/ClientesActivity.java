/*
 * Lists clients filtered by typed text and a city spinner, and any change to either reruns the
 * query through atualizarLista. The spinner is filled once from the repository's cities, with an
 * all-cities entry put first. Tapping a row opens ClienteDetalhesActivity with that client's code.
 */
package br.com.nx.clientes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import br.com.nx.R;
import br.com.nx.dao.RepositorioClienteLista;
import br.com.nx.modelo.ClienteLista;

import java.util.List;

/**
 * Lists the clients, narrowed by a typed name or code and by a city. A tap opens the client.
 */
public class ClientesActivity extends Activity {

	private EditText textoCriterio;
	private Spinner spinnerCidades;
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_clientes);
		setTitle("Clientes");

		textoCriterio = (EditText) findViewById(R.id.textoCriterio);
		spinnerCidades = (Spinner) findViewById(R.id.spinnerCidades);
		listView = (ListView) findViewById(R.id.listaClientes);

		// The first entry, position 0, stands for every city.
		RepositorioClienteLista repLista = new RepositorioClienteLista(this);
		List<String> cidades = repLista.getCidades();
		repLista.fechar();
		// Inserted after the query returns, so the list from getCidades must accept additions.
		cidades.add(0, "Todas as cidades");
		ArrayAdapter<String> adapterCidades = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cidades);
		adapterCidades.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerCidades.setAdapter(adapterCidades);
		spinnerCidades.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				atualizarLista();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		textoCriterio.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// Runs after every keystroke, so each typed character triggers a new query and a
				// new adapter.
				atualizarLista();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(ClientesActivity.this, ClienteDetalhesActivity.class);
				// Cast to int because ClienteDetalhesActivity reads CODIGO with getInt, which
				// would not find a long extra.
				it.putExtra("CODIGO", (int) ((ClienteLista) listView.getAdapter().getItem(position)).codigo);
				startActivity(it);
			}
		});
		atualizarLista();
	}

	/**
	 * Without typed text every client of the chosen city is listed; an empty city means all.
	 */
	private void atualizarLista() {
		// With Todas as cidades at position 0 the city is the empty string; choosing position 2
		// passes that city's name exactly as shown.
		String cidade = spinnerCidades.getSelectedItemPosition() > 0 ? (String) spinnerCidades.getSelectedItem() : "";
		String criterio = textoCriterio.getText().toString();
		RepositorioClienteLista repLista = new RepositorioClienteLista(this);
		// Only empty text uses the plain list; any text, even a single space, goes to the
		// criterion query.
		listView.setAdapter(new ClienteListAdapter(this, criterio.equals("")
				? repLista.getListaClientes(true, cidade)
				: repLista.getListaClientesCriterio(criterio, true, cidade)));
	}
}
