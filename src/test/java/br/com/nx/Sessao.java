/*
 * Builds a logged-in state for tests from the JSON and SQL files in stubs/servidor. The first user
 * in the users file becomes the authenticated user, his first unit becomes the active one, and his
 * settings are registered. The seed SQL then runs against that unit's database file. salvarPedido
 * builds and saves an order through the same repositories the app uses.
 */
package br.com.nx;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.nx.auth.AutenticadorService;
import br.com.nx.auth.model.UsuarioServidor;
import br.com.nx.dao.RepositorioCliente;
import br.com.nx.dao.RepositorioCondicaoDeVenda;
import br.com.nx.dao.RepositorioMercadoria;
import br.com.nx.dao.RepositorioParametroConfiguracao;
import br.com.nx.dao.RepositorioPedido;
import br.com.nx.dao.RepositorioPromocao;
import br.com.nx.modelo.Cliente;
import br.com.nx.modelo.CondicaoDeVenda;
import br.com.nx.modelo.FormaPagamento;
import br.com.nx.modelo.ItemPedido;
import br.com.nx.modelo.Pedido;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Test helper: the seller joao logged in on unit 1, with the server stand-in's seed as the
 * unit's database and his settings, as a receive would leave them.
 */
public final class Sessao {

    private Sessao() {
    }

    public static UsuarioServidor abrir(Context ctx) throws Exception {
        // Gson maps the first element of the usuarios array onto UsuarioServidor, and the file's
        // other users are ignored.
        UsuarioServidor usuario = new Gson().fromJson(new JsonParser().parse(ler("usuarios.json"))
                .getAsJsonObject().getAsJsonArray("usuarios").get(0), UsuarioServidor.class);
        AutenticadorService.setUsuarioAutenticado(ctx, usuario);
        AutenticadorService.setUnidadeAtiva(ctx, usuario.getUnidades().get(0));
        new RepositorioParametroConfiguracao(ctx).registrarNovasConfiguracoes(ctx,
                Arrays.asList(usuario.getConfiguracoes()));
        // The database file name carries the active unit's suffix, so the unit must be set first,
        // as it is above.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                ctx.getDatabasePath("dados" + AutenticadorService.getSufixoDbFile(ctx)), null);
        for (String sql : ler("dados.sql").replaceAll("(?m)^--.*$|(?m)^PRAGMA.*$", "").split(";\\s*\n")) {
            if (!sql.trim().isEmpty()) {
                db.execSQL(sql);
            }
        }
        db.close();
        return usuario;
    }

    /** Stores an order for the client through the app's repositories. Each item is {product,
     *  quantity, price in cents or 0 for the system price, promotion or 0}. */
    public static Pedido salvarPedido(Context app, int cliente, int condicao, int[]... itens) {
        Cliente c = new RepositorioCliente(app).buscarCliente(cliente, true);
        CondicaoDeVenda cv = new RepositorioCondicaoDeVenda(app).buscarCondicaoDeVenda(condicao);
        Pedido pedido = new Pedido();
        pedido.setCliente(c);
        pedido.setCondicaoDeVenda(cv, app, false);
        pedido.setFormaPagamento(new FormaPagamento("DN"));
        for (int[] i : itens) {
            ItemPedido item = new ItemPedido();
            item.setCondicaoDeVenda(cv);
            item.setMercadoria(new RepositorioMercadoria(app).buscarMercadoria(i[0], c, cv));
            item.setPedido(pedido);
            // A promotion code of zero leaves the item without a promotion, and any other code is
            // looked up for this product.
            item.setPromocao(i[3] == 0 ? null : new RepositorioPromocao(app).buscarPromocao(i[3], i[0]));
            item.setQuantidade(new BigDecimal(i[1]));
            // Cents become a double, so 1250 gives 12.5. Zero keeps the price the system computed
            // for the item.
            item.setValorVenda(i[2] == 0 ? item.getValorVendaSistema() : i[2] / 100.0);
            pedido.addItem(item);
        }
        new RepositorioPedido(app).salvar(pedido);
        return pedido;
    }

    private static String ler(String arquivo) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/servidor", arquivo)), StandardCharsets.UTF_8);
    }
}
