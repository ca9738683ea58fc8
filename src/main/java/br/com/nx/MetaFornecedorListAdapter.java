/*
 * Shows one row per MetaFornecedor with the supplier name, clients reached against the client
 * target, value reached against the value target, and two progress bars for the two percentages.
 */
package br.com.nx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.nx.modelo.MetaFornecedor;

import java.text.NumberFormat;
import java.util.List;

public class MetaFornecedorListAdapter extends BaseAdapter{

    private Context context;
    private List<MetaFornecedor> itens;

    public MetaFornecedorListAdapter(Context context, List<MetaFornecedor> itens) {
        this.context = context;
        this.itens = itens;
    }

    @Override
    public int getCount() {
        return itens.size();
    }

    @Override
    public Object getItem(int position) {
        return itens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call because convertView is not reused, and any exception
        // yields a null row.
        View item = null;
        try {
            MetaFornecedor meta = itens.get(position);
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            item = inf.inflate(R.layout.item_meta_fornecedor, null);

            // The formatters use the device's default locale, so the currency symbol and decimal
            // separator follow it; the integer and decimal formatters are both plain NumberFormat
            // instances.
            NumberFormat formatadorDinheiro = NumberFormat.getCurrencyInstance();
            NumberFormat formatadorInteiro = NumberFormat.getInstance();
            NumberFormat formatadorDecimal = NumberFormat.getInstance();

            TextView txtNomeFornecedor = (TextView) item.findViewById(R.id.txtNomeFornecedor);
            TextView txtMetaCliente = (TextView) item.findViewById(R.id.txtMetaCliente);
            TextView txtMetaValor = (TextView) item.findViewById(R.id.txtMetaValor);
            ProgressBar pgbMetaCliente = (ProgressBar) item.findViewById(R.id.pgbMetaCliente);
            ProgressBar pgbMetaValor = (ProgressBar) item.findViewById(R.id.pgbMetaValor);

            txtNomeFornecedor.setText(meta.fornecedor);

            // Text reads as reached/target - percent, so 12 of 20 clients at 60 percent shows as
            // 12/20 - 60%.
            txtMetaCliente.setText(formatadorInteiro.format(meta.clientesAtendidos) + "/" +
                    formatadorInteiro.format(meta.metaCliente) + " - " +
                    formatadorDecimal.format(meta.percentualAtingidoCliente) + "%");

            txtMetaValor.setText(formatadorDinheiro.format(meta.valorAtingido) + "/" +
                    formatadorDinheiro.format(meta.valorMeta) + " - " +
                    formatadorDecimal.format(meta.percentualAtingido) + "%");

            // The cast drops the fraction: 62.5 prints as 62.5% (the default NumberFormat keeps up
            // to three decimals) but fills the bar to 62, and ProgressBar clamps values outside
            // zero to its maximum.
            pgbMetaCliente.setProgress((int) meta.percentualAtingidoCliente);
            pgbMetaValor.setProgress((int)meta.percentualAtingido);


        }catch(Exception e){
            item = null;
        }

        return item;
    }
}
