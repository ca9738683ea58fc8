// Stand-in for the order printer, a device that is not here: it appends each printed text to
// the file impressora.txt in the app's files folder.
package impressora;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Impressora {

    public static File arquivo(Context context) {
        return new File(context.getFilesDir(), "impressora.txt");
    }

    public static void imprimir(Context context, String texto) throws IOException {
        try (FileOutputStream saida = new FileOutputStream(arquivo(context), true)) {
            saida.write((texto + "\n").getBytes("UTF-8"));
        }
    }
}
