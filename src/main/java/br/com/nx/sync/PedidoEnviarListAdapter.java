/*
 * Shows each order of a shared order-to-flag map as a row with its code, date, total, client name
 * and a checkbox. Each checkbox change is written back into that map so the owning dialog can
 * collect the selection. A row's position is the order's index in the map's key set. The
 * configuration is loaded once in the constructor, and each row uses it to disable the checkbox of
 * orders past the configured sending window.
 */
package br.com.nx.sync;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import br.com.nx.Configuracoes;
import br.com.nx.R;
import br.com.nx.Util;
import br.com.nx.modelo.Pedido;

import java.util.Calendar;
import java.util.HashMap;

public class PedidoEnviarListAdapter extends BaseAdapter {

    private HashMap<Pedido,Boolean> lista;
    private Context context;
    private Configuracoes configuracoes;

    public PedidoEnviarListAdapter( Context context,HashMap<Pedido,Boolean> lista){
        this.context = context;
        this.lista = lista;
        configuracoes = new Configuracoes(context);
        configuracoes.carregarConfiguracoes();
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        try {
            // The key set is turned into an array on every call. Positions stay stable because the
            // listener only replaces values of existing keys, which does not change HashMap
            // iteration order.
            final Pedido pedido = (Pedido) lista.keySet().toArray()[index];
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The recycled view passed in is ignored, so a new row is inflated every time.
            View layout = inflater.inflate(R.layout.dialog_enviar_pedido_item, null);

            TextView codigo = (TextView) layout.findViewById(R.id.codigoPedido);
            TextView dataPedido = (TextView) layout.findViewById(R.id.dataPedido);
            TextView total = (TextView) layout.findViewById(R.id.totalPedido);
            TextView nomeCliente = (TextView) layout.findViewById(R.id.nomeCliente);
            CheckBox pedidoSelecionado = (CheckBox) layout.findViewById(R.id.selecionado);

            nomeCliente.setText(pedido.nomeCliente);
            // The initial state is set before the listener is attached, so filling the row does
            // not write back into the map.
            pedidoSelecionado.setChecked(this.lista.get(pedido));

            codigo.setText(String.valueOf(pedido.codigoOffline));
            dataPedido.setText(Util.dateToStringDataHora(Util.toDate(pedido.dataPedido)));
            total.setText("R$" + Util.decimalToString(pedido.totalPedido));

            // Days allowed after the order date; 0 (no limit) when the setting is missing or
            // unreadable.
            int quantidadeDeDias = 0;
            try{
                quantidadeDeDias = configuracoes.getConfiguracao("tempoMaximoEnvio").getInt();
            }catch (Exception e){

            }
            Calendar data_pedido = Calendar.getInstance();
            data_pedido.setTime(Util.toDate(pedido.dataPedido));
            // The deadline is the order date plus the configured days. For example, an order from
            // 10 days ago with a limit of 7 has a deadline 3 days ago.
            data_pedido.add(Calendar.DATE,quantidadeDeDias);

            Calendar dataHoje = Calendar.getInstance();
            // With that example the deadline is before now, so the checkbox is disabled. This only
            // blocks changes: the map entry keeps whatever value it already had.
            if(quantidadeDeDias > 0 && data_pedido.compareTo(dataHoje) < 0){
                pedidoSelecionado.setEnabled(false);
            }

            pedidoSelecionado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    lista.put(pedido,isChecked);
                }
            });
            return layout;
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public Object getItem(int index) {
        // An out-of-range index returns null instead of throwing.
        if (index < 0 || index >= this.lista.size()) {
            return null;
        }
        return this.lista.keySet().toArray()[index];
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, since orders are located by key-set index.
        return position;
    }

    @Override
    public int getCount() {
        return this.lista.size();
    }

}
