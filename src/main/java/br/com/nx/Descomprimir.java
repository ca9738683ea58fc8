/*
 * Command-line entry point that inflates the gzip file named by the first argument into the file
 * named by the second, copying through a 1024-byte buffer.
 */
package br.com.nx;

import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

public class Descomprimir {
    public static void main(String[] args) {
        try {
            GZIPInputStream gzipInputStream =
                    new GZIPInputStream(new FileInputStream(args[0]));
            OutputStream out = new FileOutputStream(args[1]);

            byte[] buf = new byte[1024];
            int len;
            // read returns -1 once the compressed data ends, which stops the loop.
            while((len = gzipInputStream.read(buf)) > 0){
                out.write(buf, 0, len);
            }

            gzipInputStream.close();
            out.close();
        } catch (IOException e){
            Log.d("X", "Erro na descompressão");
        }
    }
}
