/*
 * Searches the returns of orders placed within a date period and shows them as an expandable list
 * with one group per order. The period fields start at the last 30 days, and a search runs once at
 * start. The search button runs it again with whatever is typed. Tapping a child of an order opens
 * either the shortage dialogs of that order or its returns dialog.
 */
package br.com.nx.pedidos;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import br.com.nx.R;
import br.com.nx.Util;
import br.com.nx.dao.RepositorioFalta;
import br.com.nx.dao.RepositorioRetorno;
import br.com.nx.dialogos.DialogoDevolucoes;
import br.com.nx.dialogos.DialogoFalta;
import br.com.nx.modelo.Falta;
import br.com.nx.modelo.Retorno;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Lists the returns of every client's orders placed in a period typed as dd/MM/yyyy. An order's
 * children open its shortages or its returns.
 */
public class RetornosActivity extends Activity {

	private EditText dataInicial, dataFinal;
	private ExpandableListView listaRetornos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_retornos);
		setTitle("Retornos");

		dataInicial = (EditText) findViewById(R.id.dataInicial);
		dataFinal = (EditText) findViewById(R.id.dataFinal);
		listaRetornos = (ExpandableListView) findViewById(R.id.listaRetornos);

		// The period starts as the last 30 days.
		Calendar inicio = Calendar.getInstance();
		inicio.add(Calendar.DATE, -30);
		dataInicial.setText(Util.dateToString(inicio.getTime()));
		dataFinal.setText(Util.dateToString(new Date()));

		findViewById(R.id.botaoBuscar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buscar();
			}
		});
		listaRetornos.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Retorno retorno = (Retorno) listaRetornos.getExpandableListAdapter().getGroup(groupPosition);
				// As in RetornoListAdapter, the shortages child comes first when there is one.
				if (retorno.faltas != 0 && childPosition == 0) {
					RepositorioFalta repFalta = new RepositorioFalta(RetornosActivity.this);
					// Shortages are read for the whole client and filtered to this order's number,
					// so one dialog opens for each matching shortage.
					for (Falta falta : repFalta.getFaltas(retorno.codigoCliente)) {
						if (falta.codigoPedido == retorno.numeroPedido) {
							new DialogoFalta(RetornosActivity.this, falta).show();
						}
					}
					repFalta.fechar();
				} else {
					// An order without shortages opens this dialog from any child, and an order
					// with shortages opens it from its second child.
					new DialogoDevolucoes(RetornosActivity.this, retorno.numeroPedido, retorno.nomeCliente).show();
				}
				return true;
			}
		});
		buscar();
	}

	private void buscar() {
		SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
		Date inicio, fim;
		try {
			// SimpleDateFormat is lenient by default, so an out-of-range day or month rolls over
			// into the next month or year. Only text that cannot be read as day, month and year
			// reaches the alert.
			inicio = formato.parse(dataInicial.getText().toString());
			fim = formato.parse(dataFinal.getText().toString());
		} catch (ParseException e) {
			Util.showDialogoAlerta("Data inválida!", this);
			return;
		}
		RepositorioRetorno repRetorno = new RepositorioRetorno(this);
		listaRetornos.setAdapter(new RetornoListAdapter(-1, true, repRetorno.getRetornos(0, inicio, fim, true), this));
	}
}
