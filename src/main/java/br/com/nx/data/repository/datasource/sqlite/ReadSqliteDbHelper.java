package br.com.nx.data.repository.datasource.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.nx.auth.AutenticadorService;

import javax.inject.Inject;

/**
 * Opens the file named "dados" plus a suffix from AutenticadorService, so each suffix has its own
 * database file.
 */
public class ReadSqliteDbHelper extends SQLiteOpenHelper {

    private static final String prefix = "dados";
    private SQLiteDatabase db;

    @Inject
    public ReadSqliteDbHelper(Context context){
        // Version 1 with an empty onCreate and onUpgrade, so this helper creates and migrates no
        // tables.
        super(context, prefix + AutenticadorService.getSufixoDbFile(context), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int versaoAntiga, int novaVersao) {}

    public SQLiteDatabase getDB() {

        // Opened on first use, then reused by every caller.
        if ( db == null ) {
            db = getReadableDatabase();
        }

        return db;
    }

}
