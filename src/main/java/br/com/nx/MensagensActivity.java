/*
 * Lists stored messages: on creation it loads them from the message repository into a
 * MensagensListAdapter and cancels the notification posted under id 13157.
 */
package br.com.nx;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import br.com.nx.dao.RepositorioMensagem;

public class MensagensActivity extends Activity {

    private ListView listaMensagens;
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_mensagens);

        listaMensagens = (ListView) findViewById(R.id.listaMensagens);
        // listaMensagens must be looked up before this call, because atualizarLista sets its
        // adapter.
        atualizarLista();
        clearNotifications();
    }

    private void clearNotifications() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // cancel does nothing when no notification with this id is showing, so reopening the
        // screen causes no error.
        notificationManager.cancel(13157);
    }


    public void atualizarLista(){

        // Each call opens a repository, reads the full list, then closes it, so the adapter gets
        // data already read; calling it again rebuilds the list.
        RepositorioMensagem repLista = new RepositorioMensagem(this);
        listaMensagens.setAdapter(new MensagensListAdapter(this, repLista.getMensagens()));

        repLista.fechar();
    }
}
