/*
 * Shows recently arrived goods in a list, and a radio group switches the sort between arrival
 * order and description. The first display and each later switch read the list again through a
 * repository that is opened and closed for that one read, then replace the list's adapter.
 */
package br.com.nx.mercadorias;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RadioGroup;

import br.com.nx.R;
import br.com.nx.dao.RepositorioMercadoriaLista;

/**
 * Goods that arrived lately, newest first or by description.
 */
public class UltimasEntradasActivity extends Activity {

	private ListView listaEntradas;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_ultimas_entradas);

		listaEntradas = (ListView) findViewById(R.id.listaEntradas);
		RadioGroup ordem = (RadioGroup) findViewById(R.id.ordem);
		ordem.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked button other than the description one falls back to arrival order.
				atualizarLista(checkedId == R.id.ordemDescricao ? OrdemUltimasEntradas.descricao : OrdemUltimasEntradas.ultimaEntrada);
			}
		});
		atualizarLista(OrdemUltimasEntradas.ultimaEntrada);
	}

	public void atualizarLista(OrdemUltimasEntradas ordem) {
		RepositorioMercadoriaLista repLista = new RepositorioMercadoriaLista(this);
		listaEntradas.setAdapter(new UltimaEntradaListAdapter(this, repLista.getUltimasEntradas(ordem)));
		repLista.fechar();
	}
}
