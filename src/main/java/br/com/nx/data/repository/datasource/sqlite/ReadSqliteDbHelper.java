/*
 * Hands the data stores their SQLite database, in a file named dados plus a suffix from
 * AutenticadorService. getDB keeps one open connection and the file's modification time, and
 * reopens when either changes. The SQLiteOpenHelper callbacks are empty; getDB opens the file by
 * path, which bypasses them.
 */
package br.com.nx.data.repository.datasource.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.nx.auth.AutenticadorService;

import java.io.File;

import javax.inject.Inject;

public class ReadSqliteDbHelper extends SQLiteOpenHelper {

    private static final String prefix = "dados";
    private SQLiteDatabase db;
    private final Context context;
    private long modificado;

    @Inject
    public ReadSqliteDbHelper(Context context){
        // The name is computed once here, while getDB recomputes the suffix on every call.
        super(context, prefix + AutenticadorService.getSufixoDbFile(context), null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int versaoAntiga, int novaVersao) {}

    public synchronized SQLiteDatabase getDB() {

        // Opened on first use, then reused until the session's file is another one (another unit
        // or user) or a receive has replaced it.
        File arquivo = context.getDatabasePath(prefix + AutenticadorService.getSufixoDbFile(context));
        if ( db == null || !arquivo.getPath().equals(db.getPath()) || arquivo.lastModified() != modificado ) {
            if ( db != null ) {
                // Any caller still holding the previous instance is left with a closed database.
                db.close();
            }
            db = SQLiteDatabase.openOrCreateDatabase(arquivo, null);
            // Read after opening, so a file that openOrCreateDatabase has just created records its
            // new timestamp.
            modificado = arquivo.lastModified();
        }

        return db;
    }

}
