/*
 * Checks the messages screen against the message repository. An empty database gives an empty
 * list, and two saved messages show newest first, each with its date, a title built from its id,
 * and its text.
 */
package br.com.nx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.nx.dao.RepositorioMensagem;
import br.com.nx.modelo.Mensagem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class MensagensActivityTest {

    private static ListView abrir() {
        return (ListView) Robolectric.setupActivity(MensagensActivity.class).findViewById(R.id.listaMensagens);
    }

    /**
     * Saves one message dated 09:30 on the given day and closes the repository afterwards. The
     * month is zero-based, as in GregorianCalendar.
     */
    private static void salvar(Context app, int id, String texto, int ano, int mes, int dia) {
        Mensagem mensagem = new Mensagem();
        mensagem.idMsg = id;
        mensagem.msg = texto;
        mensagem.dataPost = new GregorianCalendar(ano, mes, dia, 9, 30).getTime();
        RepositorioMensagem repMensagem = new RepositorioMensagem(app);
        repMensagem.salvarMensagem(mensagem);
        repMensagem.fechar();
    }

    @Test
    public void messagesShowNewestFirstAndNoneShowsAnEmptyList() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(0, abrir().getAdapter().getCount());

        salvar(app, 1, "Tabela de preços nova", 2024, 0, 31);
        // Month 3 is April, so the second message is the newer one and must be row 0.
        salvar(app, 2, "Promoção do leite", 2024, 3, 2);
        ListView lista = abrir();
        assertEquals(2, lista.getAdapter().getCount());
        // The row view is built straight from the adapter with no view to recycle, which runs the
        // same binding the list would.
        View linha = lista.getAdapter().getView(0, null, lista);
        assertEquals("02/04/2024 09:30", ((TextView) linha.findViewById(R.id.dataMensagem)).getText().toString());
        assertEquals("Mensagem 2", ((TextView) linha.findViewById(R.id.tituloMensagem)).getText().toString());
        assertEquals("Promoção do leite", ((TextView) linha.findViewById(R.id.textoMensagem)).getText().toString());
        // The repository's cursor reads the same order.
        Cursor cursor = new RepositorioMensagem(app).getCursor();
        assertTrue(cursor.moveToFirst());
        assertEquals(2, cursor.getInt(cursor.getColumnIndex("idMsg")));
        cursor.close();
    }
}
