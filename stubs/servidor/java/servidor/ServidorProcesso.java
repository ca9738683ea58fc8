// Stands in for the company's server: starts ServidorEmpresa for the app's tests, in its own JVM (sqlite-jdbc's native
// library must not load inside Robolectric's sandbox).
package servidor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ServidorProcesso {
	private static Process processo;
	private static Path pasta;

	static {
		Runtime.getRuntime().addShutdownHook(new Thread(ServidorProcesso::parar));
	}

	private ServidorProcesso() {
	}

	/** Stops any server it started, starts a fresh one (free port, new temp data folder, the seed folder when one is
	 *  given) and returns its base URL. */
	public static synchronized String iniciar(String... semente) throws IOException {
		parar();
		pasta = Files.createTempDirectory("servidor");
		List<String> comando = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
				"servidor.ServidorEmpresa", "0", pasta.toString()));
		comando.addAll(Arrays.asList(semente));
		processo = new ProcessBuilder(comando)
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// The server prints its base URL once it accepts connections.
		String url = new BufferedReader(new InputStreamReader(processo.getInputStream())).readLine();
		if (url == null)
			throw new IOException("ServidorEmpresa não iniciou");
		return url;
	}

	/** The running server's data folder (accepted orders, new clients, outbox.txt). */
	public static Path pasta() {
		return pasta;
	}

	public static synchronized void parar() {
		if (processo == null)
			return;
		processo.destroy();
		try {
			processo.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		processo = null;
	}
}
