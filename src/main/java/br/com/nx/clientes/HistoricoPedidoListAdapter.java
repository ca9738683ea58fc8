/*
 * Builds order-history rows from a list of Pedido. Each row shows the offline and online order
 * codes, the order date, the total and a status date, with the customer-name column hidden.
 * Cancelled orders get a distinct background. If the transmission date cannot be converted, a
 * placeholder is shown; any other failure while filling the row is rethrown unchecked.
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
import br.com.nx.modelo.Pedido;

import java.util.List;

public class HistoricoPedidoListAdapter extends BaseAdapter {

    private Context context;
    private List<Pedido> lista;

    public HistoricoPedidoListAdapter(Context context, List<Pedido> objets) {
        this.context = context;
        this.lista = objets;
    }

    @Override
    public int getCount() {
        return lista.size();
    }

    @Override
    public Object getItem(int i) {
        return lista.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, matching the other adapters in this package.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View v = null;
        try {
            Pedido pedido = lista.get(i);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.pedido_historico_linha_tabela, null);
            TextView textoNomeCliente = (TextView) v.findViewById(R.id.textoNomeCliente);
            // Hidden on every row, so the layout's name column never shows here.
            textoNomeCliente.setVisibility(View.GONE);

            TextView codigoPedido = (TextView) v.findViewById(R.id.codigoPedido);
            TextView dataPedido = (TextView) v.findViewById(R.id.dataPedido);
            TextView dataStatus = (TextView) v.findViewById(R.id.dataStatus);

            TextView labelDataStatus = (TextView) v.findViewById(R.id.labelDataStatus);
            TextView totalPedido = (TextView) v.findViewById(R.id.totalPedido);


            // Only cancelled and transmitted statuses relabel the date; any other status keeps the
            // label text the layout defines.
            if (pedido.status == Pedido.ESTADO_CANCELADO)
                labelDataStatus.setText("Cancelado: ");
            else if (pedido.status == Pedido.ESTADO_TRANSMITIDO)
                labelDataStatus.setText("Transmitido: ");

            // Any failure converting or formatting dataTransmissao shows "S/D" instead of aborting
            // the whole row.
            try {

                dataStatus.setText(Util.dateToStringDataHora(Util.toDate(pedido.dataTransmissao)));
            } catch (Exception ex) {
                dataStatus.setText("S/D");
            }

            // Example: codigoOffline 12 and codigoOnline 345 display as "12 | 345".
            codigoPedido.setText(String.valueOf(pedido.codigoOffline) + " | " + String.valueOf(pedido.codigoOnline));
            // Unlike the status date, a conversion failure here is not caught locally and ends up
            // in the outer catch.
            dataPedido.setText(Util.dateToString(Util.toDate(pedido.dataPedido)));
            totalPedido.setText("R$" + Util.decimalToString(pedido.totalPedido));
            if (pedido.status == Pedido.ESTADO_CANCELADO) {
                v.setBackgroundResource(R.color.bg_itens_cancelados);
            }
        } catch (Exception e) {
            // getView cannot declare checked exceptions, so failures from the Util conversions are
            // wrapped and list rendering fails instead of showing a half-filled row.
            throw new RuntimeException(e);
        }
        return v;
    }

}
