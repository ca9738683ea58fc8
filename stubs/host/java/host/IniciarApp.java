// Stands in for the device that starts the app (the host here is Robolectric): starts the server
// stand-in, opens the launcher activity pointed at it, prints what the screen shows and saves a
// picture of it as target/tela.png. With -Dlogin=usuario@empresa -Dsenha=..., it logs in first
// (picking the first unit) and shows the screen that follows.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import br.com.nx.LoginActivity;
import br.com.nx.R;
import br.com.nx.auth.ConfiguracoesServidor;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import servidor.ServidorProcesso;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IniciarApp {

    @Test
    public void iniciar() throws Exception {
        // Grants READ_PHONE_STATE directly before the activity starts, whereas on Android 6 or
        // later a device asks the user to allow it at run time.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ConfiguracoesServidor.setEnderecoNxAdmin(ServidorProcesso.iniciar() + "/app/servidorV2");
        Activity tela = Robolectric.setupActivity(LoginActivity.class);
        if (System.getProperty("login") != null) {
            ((EditText) tela.findViewById(R.id.login)).setText(System.getProperty("login"));
            ((EditText) tela.findViewById(R.id.senha)).setText(System.getProperty("senha"));
            tela.findViewById(R.id.botaoEntrar).performClick();
            Dialog dialogo = null;
            for (int i = 0; i < 200 && !tela.isFinishing() && (!(dialogo instanceof AlertDialog) || dialogo instanceof ProgressDialog); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                dialogo = ShadowAlertDialog.getLatestDialog();
            }
            if (!tela.isFinishing() && ShadowAlertDialog.getLatestAlertDialog().getListView() != null) {
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (tela.isFinishing()) {
                Intent proxima = shadowOf(tela).getNextStartedActivity();
                tela = Robolectric.buildActivity(Class.forName(proxima.getComponent().getClassName())
                        .asSubclass(Activity.class), proxima).setup().get();
            } else if (ShadowAlertDialog.getLatestAlertDialog() != null) {
                System.out.println("Diálogo: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            }
        }
        mostrar(tela);
        ServidorProcesso.parar();
    }

    private static void mostrar(Activity tela) throws Exception {
        View raiz = tela.getWindow().getDecorView();
        // Lays out and draws at a fixed 480 by 800 pixels, whereas a device uses its own display
        // size.
        raiz.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        raiz.layout(0, 0, 480, 800);
        Bitmap imagem = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        raiz.draw(new android.graphics.Canvas(imagem));
        try (FileOutputStream saida = new FileOutputStream("target/tela.png")) {
            imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        System.out.println("Tela: " + tela.getTitle());
        textos(raiz);
        System.out.println("Imagem: target/tela.png");
    }

    private static void textos(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView texto = (TextView) view;
            System.out.println("  " + (texto.getText().length() > 0 ? texto.getText() : "[" + texto.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textos(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
