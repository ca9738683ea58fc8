/*
 * Renders Titulo rows with the customer name, number, value prefixed by "R$", due date and
 * description. The exibirNomes flag, fixed at construction, decides whether the name column is
 * visible. Any failure while filling a row, such as a date conversion error, is rethrown as a
 * RuntimeException.
 */
package br.com.nx.clientes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.nx.R;
import br.com.nx.Util;
import br.com.nx.modelo.Titulo;

import java.util.List;

public class TituloListAdapter extends BaseAdapter {

    private Context context;
    private List<Titulo> itens;
    /**
     * When false, the customer name is hidden on every row.
     */
    private boolean exibirNomes;


    public TituloListAdapter(Context context, List<Titulo> objets, boolean exibirNomes) {
        this.context = context;
        this.itens = objets;
        this.exibirNomes = exibirNomes;
    }

    @Override
    public int getCount() {
        return itens.size();
    }

    @Override
    public Object getItem(int i) {
        return itens.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View v = null;
        try {
            Titulo titulo = itens.get(i);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.titulo_pai_linha_tabela, null);

            TextView nomeCliente = (TextView) v.findViewById(R.id.nomeCliente);
            TextView codigoTitulo = (TextView) v.findViewById(R.id.codigoTitulo);
            TextView valorTitulo = (TextView) v.findViewById(R.id.valorTitulo);
            TextView vencimento = (TextView) v.findViewById(R.id.vencimento);
            TextView descricao = (TextView) v.findViewById(R.id.descricao);


            nomeCliente.setText(titulo.nomeCliente);
            codigoTitulo.setText(titulo.numero);
            // Number formatting is left to Util.decimalToString; the adapter only prepends "R$".
            valorTitulo.setText("R$" + Util.decimalToString(titulo.valorTitulo));
            // vencimento goes through Util.toDate and then Util.dateToString, and a failure in
            // either one reaches the outer catch.
            vencimento.setText(Util.dateToString(Util.toDate(titulo.vencimento)));
            descricao.setText(titulo.descricao);

            // GONE also removes the column's space, rather than leaving a blank gap in the row.
            if (!exibirNomes) {
                nomeCliente.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            // Wrapped because getView cannot throw checked exceptions; the row is not rendered
            // partially.
            throw new RuntimeException(e);
        }
        return v;
    }

}
