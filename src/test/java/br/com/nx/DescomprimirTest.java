/*
 * Checks that Descomprimir.main reads the gzip file named by its first argument and writes the
 * decompressed bytes to the path in its second.
 */
package br.com.nx;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

public class DescomprimirTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Test
    public void descomprimeOPrimeiroArquivoNoSegundo() throws Exception {
        byte[] dados = new byte[5000];
        // The fixed seed makes the data the same on every run, and random bytes barely compress,
        // so the gzip file is about as large as the data.
        new Random(7).nextBytes(dados);
        File gz = pasta.newFile("dados.gz");
        File saida = new File(pasta.getRoot(), "dados");
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
            out.write(dados);
        }

        Descomprimir.main(new String[] { gz.getPath(), saida.getPath() });

        assertArrayEquals(dados, Files.readAllBytes(saida.toPath()));
    }
}
