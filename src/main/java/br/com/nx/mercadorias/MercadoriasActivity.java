/*
 * Lists the goods that match the filter text, priced for the sale condition and final-consumer
 * flag held in the retorno bundle, which DialogoCodicaoDeVenda fills. The list is rebuilt on every
 * filter change and on every dialog close that is not a cancel. A tap reloads the product for that
 * condition, wraps it in an ItemPedido and opens MercadoriaActivity with it.
 */
package br.com.nx.mercadorias;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import br.com.nx.R;
import br.com.nx.dao.RepositorioCondicaoDeVenda;
import br.com.nx.dao.RepositorioMercadoria;
import br.com.nx.dao.RepositorioMercadoriaLista;
import br.com.nx.dialogos.DialogoCodicaoDeVenda;
import br.com.nx.modelo.CondicaoDeVenda;
import br.com.nx.modelo.ItemPedido;
import br.com.nx.modelo.Mercadoria;

/**
 * The goods catalogue, priced by the sale condition chosen in DialogoCodicaoDeVenda.
 */
public class MercadoriasActivity extends Activity {

	private ListView listaMercadorias;
	private EditText textoFiltro;
	private DialogoCodicaoDeVenda dialogoCondicao;
	/**
	 * Shared with the dialog, which writes CONDICAO_DE_VENDA, CONSUMIDOR_FINAL and CANCELADO into
	 * it. Before any choice getSerializable gives null and getBoolean gives false.
	 */
	private final Bundle retorno = new Bundle();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_mercadorias);

		listaMercadorias = (ListView) findViewById(R.id.listaMercadorias);
		textoFiltro = (EditText) findViewById(R.id.textoFiltro);

		RepositorioCondicaoDeVenda repCondicao = new RepositorioCondicaoDeVenda(this);
		// Built once and reused, so each show offers the conditions read here.
		dialogoCondicao = new DialogoCodicaoDeVenda(this, repCondicao.getListaCondicoesDeVenda(null), retorno, true);
		repCondicao.fechar();
		dialogoCondicao.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				// A cancel keeps the last chosen condition; the flag is cleared so a later OK is seen.
				if (retorno.getBoolean("CANCELADO")) {
					retorno.remove("CANCELADO");
				} else {
					atualizarLista();
				}
			}
		});
		findViewById(R.id.botaoCondicao).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialogoCondicao.show();
			}
		});

		textoFiltro.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				atualizarLista();
			}
		});

		listaMercadorias.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int posicao, long id) {
				CondicaoDeVenda condicao = (CondicaoDeVenda) retorno.getSerializable("CONDICAO_DE_VENDA");
				// The item belongs to no order here; it takes the current condition and consumer
				// flag.
				ItemPedido itemPedido = new ItemPedido(null, condicao, retorno.getBoolean("CONSUMIDOR_FINAL"));
				RepositorioMercadoria repMercadoria = new RepositorioMercadoria(MercadoriasActivity.this);
				// The product is reloaded by the tapped row's code with the current condition.
				itemPedido.setMercadoria(repMercadoria.buscarMercadoria(((Mercadoria) parent.getItemAtPosition(posicao)).codigo, null, condicao));
				repMercadoria.fechar();
				// Passing ItemPedido as an extra requires it to be Serializable or Parcelable.
				startActivity(new Intent(MercadoriasActivity.this, MercadoriaActivity.class).putExtra("ITEM_PEDIDO", itemPedido));
			}
		});
		atualizarLista();
	}

	public void atualizarLista() {
		RepositorioMercadoriaLista repLista = new RepositorioMercadoriaLista(this);
		// The adapter gets the current condition and flag, so choosing another condition reprices
		// the whole list on the next rebuild.
		listaMercadorias.setAdapter(new MercadoriaListAdapter(this, repLista.getListaMercadorias(textoFiltro.getText().toString(), 0),
				(CondicaoDeVenda) retorno.getSerializable("CONDICAO_DE_VENDA"), retorno.getBoolean("CONSUMIDOR_FINAL")));
		repLista.fechar();
	}
}
