/*
 * Drives the login screen end to end against a local server process that is started before each
 * test and stopped after it. Each test types credentials, presses the button and polls until a
 * result dialog appears or the activity finishes. It then checks the chosen unit and the menu that
 * follows, the error message, or the offline path.
 */
package br.com.nx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import br.com.nx.auth.AutenticadorService;
import br.com.nx.auth.ConfiguracoesServidor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import servidor.ServidorProcesso;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The login screen talks to the address set here, so the server must be up before the
        // activity is created.
        ConfiguracoesServidor.setEnderecoNxAdmin(ServidorProcesso.iniciar() + "/app/servidorV2");
    }

    @After
    public void tearDown() {
        ServidorProcesso.parar();
    }

    /** Types the login and password, presses Entrar and waits until a dialog or the next screen shows. */
    private LoginActivity entrar(String login, String senha) throws InterruptedException {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.login)).setText(login);
        ((EditText) activity.findViewById(R.id.senha)).setText(senha);
        activity.findViewById(R.id.botaoEntrar).performClick();
        // The wait lasts at most 200 rounds of 50 ms, about 10 seconds. A progress dialog does not
        // end it, since ProgressDialog is an AlertDialog subclass shown while the request runs.
        for (int i = 0; i < 200 && !activity.isFinishing() && (!(ShadowAlertDialog.getLatestDialog() instanceof AlertDialog)
                || ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog); i++) {
            // Idling the main looper delivers the callbacks the request posts from its background
            // thread.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return activity;
    }

    @Test
    public void loginOnTheServerPicksTheUnitAndOpensTheMenu() throws Exception {
        LoginActivity login = entrar("joao@empresa", "segredo");
        // Picks the second unit in the dialog's list, which the next assertion expects to have
        // code 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        assertEquals("2", AutenticadorService.getUnidadeAtiva(login).getCODIGO());

        Intent intent = shadowOf(login).getNextStartedActivity();
        // The menu is started from the intent the login screen sent, so it receives whatever
        // extras the login attached.
        MenuPrincipalActivity menu = Robolectric.buildActivity(MenuPrincipalActivity.class, intent).setup().get();
        assertEquals("Nx-Vendas - Distribuidora Nx Campinas", menu.getActionBar().getTitle().toString());
        GridView grid = (GridView) menu.findViewById(R.id.gridMenu);
        assertTrue(grid.getAdapter().getCount() > 0);
        TextView primeira = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.GridItemText);
        assertEquals(((OpcaoMenu) grid.getAdapter().getItem(0)).getLegenda(), primeira.getText().toString());

        // The last login is offered at the next start.
        LoginActivity outra = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("joao@empresa", ((EditText) outra.findViewById(R.id.login)).getText().toString());
    }

    @Test
    public void wrongPasswordStaysOnTheLoginScreen() throws Exception {
        LoginActivity login = entrar("joao@empresa", "errada");
        assertFalse(login.isFinishing());
        assertEquals("Usuário ou senha inválidos!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void secondLoginWithTheServerStoppedIsOffline() throws Exception {
        entrar("maria@empresa", "maria123");
        // The first login must reach the server so that the user is stored. With the server
        // stopped, the second login can only succeed from that stored user.
        ServidorProcesso.parar();
        LoginActivity login = entrar("maria@empresa", "maria123");
        assertTrue(login.isFinishing());
        // The offline login finishes on unit 1 without any unit being picked in a dialog.
        assertEquals("1", AutenticadorService.getUnidadeAtiva(login).getCODIGO());
    }
}
