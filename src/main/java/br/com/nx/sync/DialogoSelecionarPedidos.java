/*
 * Loads orders off the UI thread behind a spinner, then shows a dialog that lists them with
 * checkboxes and reports the user's choice to the caller's SelecionarPedidosListen. inciarSelecao
 * builds an internal Listens that links the two stages: when loading ends it opens the dialog, and
 * when the user confirms it forwards the chosen orders. A HashMap from order to checked flag is
 * shared between the dialog and PedidoEnviarListAdapter. The adapter writes each checkbox change
 * into that map, and the confirm button reads the map back.
 */
package br.com.nx.sync;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.widget.ListView;

import br.com.nx.R;
import br.com.nx.dao.RepositorioPedido;
import br.com.nx.modelo.Pedido;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialogoSelecionarPedidos {

    private Context ctx;
    private SelecionarPedidosListen selecionarPedidosListen;

    public DialogoSelecionarPedidos(SelecionarPedidosListen listen, Context contexto){
        this.selecionarPedidosListen = listen;
        this.ctx = contexto;
    }

    /**
     * Results arrive later on the UI thread through the listener. An empty list or a failed load
     * (null) reports onSelecaoCancelada, and no dialog is shown.
     */
    public void inciarSelecao(){
        Listens listen =  new Listens() {
            @Override
            public void onPedidosCarregados(List<Pedido> listaPedidos) {
                if(listaPedidos != null && listaPedidos.size() > 0){
                    abrirSelecaoDePedidos(this,listaPedidos);
                }else{
                    selecionarPedidosListen.onSelecaoCancelada();
                }
            }
            @Override
            public void onPedidosSelecionados(List<Pedido> pedidos) {
                selecionarPedidosListen.onPedidosSelecionados(pedidos);
            }
        };
        new CarregarPedidosTask(this.ctx,listen).execute();
    }

    /**
     * Every order starts mapped to true, so confirming without touching any checkbox sends the
     * whole list.
     */
    public void abrirSelecaoDePedidos(final Listens listen, final List<Pedido> pedidos){
        LayoutInflater inflater = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ListView listViewPedidos = (ListView) inflater.inflate(R.layout.dialog_enviar_pedido_layout, null);
        final HashMap<Pedido,Boolean> listaPedidos = new HashMap<Pedido,Boolean>();

        for (Pedido pedido : pedidos) {
            listaPedidos.put(pedido, true);
        }

        PedidoEnviarListAdapter pedidoEnviarListAdapter = new PedidoEnviarListAdapter(this.ctx, listaPedidos);
        listViewPedidos.setAdapter(pedidoEnviarListAdapter);

        AlertDialog.Builder dialogoSelecaoDePedidos = new AlertDialog.Builder(this.ctx)
                .setView(listViewPedidos).setTitle("Seleção de Pedidos par Envio")
                .setPositiveButton("Enviar Selecionados", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        List<Pedido> selecionados = new ArrayList<Pedido>();
                        // Iterating the original list rather than the map keeps the loaded order
                        // in the result, because HashMap iteration order is unspecified.
                        for (Pedido pedido : pedidos) {
                            // This reads the flag the adapter last wrote for this order. Each
                            // order has a key, because the loop above put every one into the map.
                            if (listaPedidos.get(pedido)){
                                selecionados.add(pedido);
                            }
                        }
                      listen.onPedidosSelecionados(selecionados);
                      dialog.dismiss();
                    }
                }).setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // dismiss does not fire the OnCancelListener below, so this path reports
                        // onSelecaoCancelada only once.
                        dialog.dismiss();
                        selecionarPedidosListen.onSelecaoCancelada();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // This runs when the dialog is cancelled without using the buttons, such as
                    // with back, so every way out without confirming reaches onSelecaoCancelada.
                    public void onCancel(DialogInterface dialog) {
                        selecionarPedidosListen.onSelecaoCancelada();
                    }
                });
        dialogoSelecaoDePedidos.show();
    }

    /**
     * The query runs in doInBackground. The spinner is created in onPreExecute and removed in
     * onPostExecute, both on the UI thread, before the result is handed to Listens.
     */
    private class CarregarPedidosTask extends AsyncTask<Void, Void, List<Pedido>> {
        // Controle o progresso da tarefa
        private ProgressDialog dialogCarregando;
        private Context context;
        private Listens listens;

        protected void onPreExecute() {
            dialogCarregando = new ProgressDialog(this.context);
            dialogCarregando.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogCarregando.setIndeterminate(true);
            dialogCarregando.setMessage("Aguarde...");
            dialogCarregando.show();
        }

        public CarregarPedidosTask(Context context, Listens listens) {
            this.context = context;
            this.listens = listens;
        }

        @Override
        protected List<Pedido> doInBackground(Void... params) {
            List<Pedido> listaPedidos;
            try {
                // Any exception, including one from the repository constructor, sets the result to
                // null, which inciarSelecao treats as cancellation.
                RepositorioPedido repPedidos = new RepositorioPedido(this.context);
                try {
                    listaPedidos = repPedidos.getListaPedidos(0,"1,3");
                } finally {
                    // The repository is closed even when the query throws, before the outer catch
                    // replaces the result with null.
                    repPedidos.fechar();
                }
            }catch (Exception e){
                listaPedidos = null;
            }
            return listaPedidos;
        }

        protected void onPostExecute(List<Pedido> result) {
        // Ao finalizar o carregamento, fecha a janela de progresso
        dialogCarregando.dismiss();
            this.listens.onPedidosCarregados(result);
        }
    }

    /**
     * This internal callback pair lets the loading task and the dialog talk through the anonymous
     * class in inciarSelecao, without exposing them to the outer listener.
     */
    private interface Listens{
        void onPedidosCarregados(List<Pedido> pedidos);
        void onPedidosSelecionados(List<Pedido> pedidos);
    }
}
