// Stands in for the company's server (admin host and NxService) so the app can be run and tested here; it is not the real server.
package servidor;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Usage: java servidor.ServidorEmpresa [porta] [pastaDeDados] [pastaDaSemente], or the system properties
 * servidor.porta, servidor.pasta and servidor.semente. Port 0 picks a free port; the base URL is printed on the
 * first line of stdout. The seed (dados.sql, usuarios.json) defaults to stubs/servidor; the data folder (accepted
 * orders, new clients, outbox.txt, built files) defaults to a new temp folder. Every reply is 200 with a JSON
 * "code", except the order e-mail, which answers plain text ("1" when sent).
 */
public class ServidorEmpresa {

	/** A refusal: answered as {"code":code,"mensagem":message}. */
	static class Recusa extends Exception {
		final int code;

		Recusa(int code, String mensagem) {
			super(mensagem);
			this.code = code;
		}
	}

	private final String base;
	private final Path pasta;
	private final String script;
	private final JsonArray usuarios;
	private final Connection estado;
	private final double verba;

	ServidorEmpresa(String base, Path pasta, Path semente) throws IOException, SQLException {
		this.base = base;
		this.pasta = pasta;
		Files.createDirectories(pasta.resolve("dados"));
		script = new String(Files.readAllBytes(semente.resolve("dados.sql")), UTF_8);
		usuarios = new JsonParser().parse(new String(Files.readAllBytes(semente.resolve("usuarios.json")), UTF_8))
				.getAsJsonObject().getAsJsonArray("usuarios");
		try (Connection m = DriverManager.getConnection("jdbc:sqlite::memory:")) {
			m.createStatement().executeUpdate(script);
			verba = m.createStatement().executeQuery("select verba from vendedor").getDouble(1);
		}
		estado = DriverManager.getConnection("jdbc:sqlite:" + pasta.resolve("estado.db"));
		estado.createStatement().executeUpdate(
				"create table if not exists pedidoAceito (codigo integer primary key, hash text unique, usuario text,"
						+ " unidade text, desconto real, json text, recebido text default current_timestamp);"
						+ "create table if not exists clienteNovo (usuario text, unidade text, json text,"
						+ " recebido text default current_timestamp);");
	}

	public static void main(String[] a) throws Exception {
		int porta = Integer.parseInt(opcao(a, 0, "servidor.porta", "0"));
		String p = opcao(a, 1, "servidor.pasta", null);
		Path pasta = p == null ? Files.createTempDirectory("servidor") : Paths.get(p);
		Path semente = Paths.get(opcao(a, 2, "servidor.semente", "stubs/servidor"));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		String base = "http://127.0.0.1:" + http.getAddress().getPort();
		ServidorEmpresa servidor = new ServidorEmpresa(base, pasta, semente);
		http.createContext("/", servidor::tratar);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		System.err.println("ServidorEmpresa: dados em " + pasta.toAbsolutePath());
		System.out.println(base);
		System.out.flush();
	}

	private static String opcao(String[] a, int i, String propriedade, String padrao) {
		return a.length > i ? a[i] : System.getProperty(propriedade, padrao);
	}

	void tratar(HttpExchange t) throws IOException {
		String caminho = t.getRequestURI().getPath();
		Object r;
		try {
			if (caminho.startsWith("/dados/") && enviarArquivo(t, caminho.substring(7)))
				return;
			String corpo = new String(t.getRequestBody().readAllBytes(), UTF_8);
			JsonObject c = corpo.isBlank() ? new JsonObject() : new JsonParser().parse(corpo).getAsJsonObject();
			synchronized (this) {
				r = responder(caminho, c);
			}
		} catch (Recusa e) {
			r = recusa(e.code, e.getMessage());
		} catch (Exception e) {
			r = recusa(-1, String.valueOf(e));
		}
		byte[] b = r.toString().getBytes(UTF_8);
		t.getResponseHeaders().set("Content-Type",
				(r instanceof String ? "text/plain" : "application/json") + "; charset=UTF-8");
		t.sendResponseHeaders(200, b.length);
		try (OutputStream o = t.getResponseBody()) {
			o.write(b);
		}
	}

	private Object responder(String caminho, JsonObject c) throws Exception {
		switch (caminho) {
			case "/app/servidorV2": return login(c, "identificacaoCliente");
			case "/app/servidorPrimario": return login(c, "idCliente");
			case "/app/enviarCliente": return cliente(c);
			case "/utilidades/enviarPedidoEmail": return email(c);
			case "/getUnidades": return unidades(c);
			case "/getBancoDeDados": return banco(c);
			case "/sendPedido": return pedido(c);
			case "/getSaldo": {
				JsonObject u = autenticar(c, null);
				return resposta(0, "saldo", saldo(u, unidade(u, c)));
			}
			default: throw new Recusa(404, "Caminho desconhecido: " + caminho);
		}
	}

	/** The admin login ("usuario@identificacaoCliente") and the primary-server login ("usuario@idCliente"). */
	private JsonObject login(JsonObject c, String empresa) {
		JsonObject r;
		try {
			r = autenticar(c, empresa).deepCopy();
			r.remove("unidades");
			r.addProperty("code", 0);
		} catch (Recusa e) {
			r = recusa(e.code, e.getMessage());
		}
		// Sent on refusals too: the app asks /getUnidades before it reads the code.
		r.addProperty("urlNxService", base);
		r.addProperty("url", base.substring("http://".length()));
		return r;
	}

	private JsonElement unidades(JsonObject c) {
		try {
			return autenticar(c, null).get("unidades");
		} catch (Recusa e) {
			return new JsonArray();
		}
	}

	/** Builds the unit's dados file from the seed, net of the accepted orders, and gzips it under dados/. */
	private JsonObject banco(JsonObject c) throws Exception {
		JsonObject u = autenticar(c, null);
		String unidade = unidade(u, c);
		String arquivo = ("dados_" + texto(u, "idCliente") + "_" + texto(u, "usuario") + "_" + unidade)
				.replaceAll("[^A-Za-z0-9_.-]", "_") + ".gz";
		Path db = pasta.resolve("montagem.db");
		Files.deleteIfExists(db);
		try (Connection k = DriverManager.getConnection("jdbc:sqlite:" + db)) {
			k.createStatement().executeUpdate(script);
			executar(k, "attach database ? as e", pasta.resolve("estado.db").toString());
			executar(k, "update mercadoria set estoque = estoque - ifnull((select sum(json_extract(i.value, '$.quantidade'))"
					+ " from e.pedidoAceito p, json_each(p.json, '$.itens') i where p.unidade = ?"
					+ " and json_extract(i.value, '$.codigoProduto') = mercadoria.codigo), 0)", unidade);
			executar(k, "update vendedor set verba = ?", saldo(u, unidade));
			executar(k, "detach database e");
		}
		Path temporario = Files.createTempFile(pasta, "dados", ".tmp");
		try (OutputStream o = new GZIPOutputStream(Files.newOutputStream(temporario))) {
			Files.copy(db, o);
		}
		Files.move(temporario, pasta.resolve("dados").resolve(arquivo), StandardCopyOption.REPLACE_EXISTING,
				StandardCopyOption.ATOMIC_MOVE);
		Files.delete(db);
		return resposta(0, "arquivo", arquivo);
	}

	/** Serves dados/<arquivo> with its real length and no Content-Encoding; false when there is no such file. */
	private boolean enviarArquivo(HttpExchange t, String arquivo) throws IOException {
		Path f = pasta.resolve("dados").resolve(arquivo);
		if (!arquivo.matches("[A-Za-z0-9_.-]+") || !Files.isRegularFile(f))
			return false;
		t.getResponseHeaders().set("Content-Type", "application/octet-stream");
		t.sendResponseHeaders(200, Files.size(f));
		try (OutputStream o = t.getResponseBody()) {
			Files.copy(f, o);
		}
		return true;
	}

	/** Accepts an order unless its discounts exceed the seller's budget (code 150); a known hashPedido gets its number again. */
	private JsonObject pedido(JsonObject c) throws Exception {
		JsonObject u = autenticar(objeto(c, "usuario"), null);
		String unidade = unidade(u, objeto(c, "usuario"));
		JsonObject p = objeto(c, "pedido");
		String hash = texto(p, "hashPedido");
		Integer codigo = hash.isEmpty() ? null : numero("select codigo from pedidoAceito where hash = ?", hash);
		if (codigo == null) {
			JsonArray itens = p.has("itens") ? p.getAsJsonArray("itens") : new JsonArray();
			if (itens.size() == 0)
				throw new Recusa(5, "Pedido sem itens");
			// The app's own rule (RepositorioVendedor.getSaldo): only items sold below precoBase use the budget.
			double desconto = 0;
			for (JsonElement e : itens) {
				JsonObject i = e.getAsJsonObject();
				desconto += Math.max(0, (real(i, "precoBase") - real(i, "valorVenda")) * real(i, "quantidade"));
			}
			double saldo = saldo(u, unidade);
			if (desconto > saldo + 0.005)
				throw new Recusa(150, String.format(Locale.ROOT, "Saldo insuficiente: desconto %.2f, saldo %.2f", desconto, saldo));
			executar(estado, "insert into pedidoAceito (hash, usuario, unidade, desconto, json) values (?, ?, ?, ?, ?)",
					hash.isEmpty() ? null : hash, chave(u), unidade, desconto, p.toString());
			codigo = numero("select last_insert_rowid()");
		}
		return resposta(0, "codigoPedido", codigo);
	}

	private JsonObject cliente(JsonObject c) throws Exception {
		JsonObject u = autenticar(objeto(c, "usuario"), "identificacaoCliente");
		String unidade = unidade(u, objeto(c, "usuario"));
		JsonObject cliente = objeto(c, "cliente");
		if (texto(cliente, "razaoSocial").isBlank())
			throw new Recusa(5, "Cliente sem razão social");
		executar(estado, "insert into clienteNovo (usuario, unidade, json) values (?, ?, ?)", chave(u), unidade,
				cliente.toString());
		return resposta(1, null, null);
	}

	/** Writes the message it would send to outbox.txt and answers "1"; a bad address gets the reason instead. */
	private String email(JsonObject c) throws IOException {
		String endereco = texto(c, "endereco");
		if (!endereco.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
			return "Endereço de e-mail inválido: " + endereco;
		JsonObject p = objeto(c, "pedido");
		StringBuilder m = new StringBuilder("Para: " + endereco + "\nAssunto: Pedido " + texto(p, "codigoOffline")
				+ " - " + texto(c, "empresa") + "\n\nCliente: " + texto(objeto(p, "cliente"), "nome")
				+ "\nData: " + texto(p, "dataPedido") + "\nVendedor: " + texto(c, "vendedor")
				+ "\nCondição: " + texto(objeto(p, "condicaoDeVenda"), "descricao")
				+ "\nPagamento: " + texto(p, "tipoPagamento") + "\nObservação: " + texto(p, "observacao") + "\n");
		for (JsonElement e : p.has("itens") ? p.getAsJsonArray("itens") : new JsonArray()) {
			JsonObject i = e.getAsJsonObject();
			m.append(String.format(Locale.ROOT, "  %s %s: %.2f x %.2f = %.2f%n", texto(i, "codigoProduto"),
					texto(objeto(i, "mercadoria"), "descricao"), real(i, "quantidade"), real(i, "valorVenda"),
					real(i, "quantidade") * real(i, "valorVenda")));
		}
		m.append(String.format(Locale.ROOT, "Total: %.2f%n----%n", real(p, "totalPedido")));
		Files.write(pasta.resolve("outbox.txt"), m.toString().getBytes(UTF_8), StandardOpenOption.CREATE,
				StandardOpenOption.APPEND);
		return "1";
	}

	/** The user whose login and senha match; login is "usuario" or, when empresa is a field name, "usuario@<that field>". */
	private JsonObject autenticar(JsonObject c, String empresa) throws Recusa {
		for (JsonElement e : usuarios) {
			JsonObject u = e.getAsJsonObject();
			if (texto(c, "login").equals(texto(u, "usuario") + (empresa == null ? "" : "@" + texto(u, empresa)))) {
				if (!texto(c, "senha").equals(texto(u, "senha")))
					throw new Recusa(3, "Senha inválida");
				return u;
			}
		}
		throw new Recusa(2, "Usuário não encontrado: " + texto(c, "login"));
	}

	/** The request's unidade, when it is one of the user's units. */
	private static String unidade(JsonObject u, JsonObject c) throws Recusa {
		String unidade = texto(c, "unidade");
		for (JsonElement e : u.getAsJsonArray("unidades"))
			if (texto(e.getAsJsonObject(), "CODIGO").equals(unidade))
				return unidade;
		throw new Recusa(4, "Unidade inválida: " + unidade);
	}

	/** The seller's budget in the unit now: the seed's vendedor.verba less the discounts of the orders accepted. */
	private double saldo(JsonObject u, String unidade) throws SQLException {
		try (PreparedStatement s = preparar(estado,
				"select ifnull(sum(desconto), 0) from pedidoAceito where usuario = ? and unidade = ?", chave(u), unidade)) {
			return Math.round((verba - s.executeQuery().getDouble(1)) * 100) / 100.0;
		}
	}

	private static String chave(JsonObject u) {
		return texto(u, "usuario") + "@" + texto(u, "identificacaoCliente");
	}

	private Integer numero(String sql, Object... valores) throws SQLException {
		try (PreparedStatement s = preparar(estado, sql, valores); ResultSet r = s.executeQuery()) {
			return r.next() ? r.getInt(1) : null;
		}
	}

	private static void executar(Connection k, String sql, Object... valores) throws SQLException {
		try (PreparedStatement s = preparar(k, sql, valores)) {
			s.executeUpdate();
		}
	}

	private static PreparedStatement preparar(Connection k, String sql, Object... valores) throws SQLException {
		PreparedStatement s = k.prepareStatement(sql);
		for (int i = 0; i < valores.length; i++)
			s.setObject(i + 1, valores[i]);
		return s;
	}

	private static JsonObject objeto(JsonObject o, String k) {
		return o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
	}

	private static String texto(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}

	private static double real(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : 0;
	}

	private static JsonObject recusa(int code, String mensagem) {
		return resposta(code, "mensagem", mensagem);
	}

	private static JsonObject resposta(int code, String chave, Object valor) {
		JsonObject r = new JsonObject();
		r.addProperty("code", code);
		if (chave != null)
			r.add(chave, new Gson().toJsonTree(valor));
		return r;
	}
}
