package br.com.nx;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.nx.auth.AutenticadorService;
import br.com.nx.auth.model.UsuarioServidor;
import br.com.nx.dao.RepositorioParametroConfiguracao;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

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
        UsuarioServidor usuario = new Gson().fromJson(new JsonParser().parse(ler("usuarios.json"))
                .getAsJsonObject().getAsJsonArray("usuarios").get(0), UsuarioServidor.class);
        AutenticadorService.setUsuarioAutenticado(ctx, usuario);
        AutenticadorService.setUnidadeAtiva(ctx, usuario.getUnidades().get(0));
        new RepositorioParametroConfiguracao(ctx).registrarNovasConfiguracoes(ctx,
                Arrays.asList(usuario.getConfiguracoes()));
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

    private static String ler(String arquivo) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/servidor", arquivo)), StandardCharsets.UTF_8);
    }
}
