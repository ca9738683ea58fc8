/*
 * Loads every row of the local SQLite table grupoMercadoria as GrupoDeMercadoria objects, sorted
 * by descricao. getGrupoDeMercadoria defers the work to subscription. It then calls
 * _getGrupoDeMercadorias, which queries through the shared ReadSqliteDbHelper connection and
 * builds each item with cursorToGrupoDeMercadoria. The subscriber receives the whole list in one
 * onNext.
 */
package br.com.nx.data.repository.datasource.sqlite;

import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.nx.data.repository.datasource.GrupoMercadoriaDataStore;
import br.com.nx.modelo.GrupoDeMercadoria;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;

public class GrupoDeMercadoriaStoreSqlite implements GrupoMercadoriaDataStore {

    private final String TABLE_NAME = "grupoMercadoria";

    ReadSqliteDbHelper readSqliteDbHelper;

    @Inject
    public GrupoDeMercadoriaStoreSqlite(ReadSqliteDbHelper readSqliteDbHelper) {
        this.readSqliteDbHelper = readSqliteDbHelper;
    }

    /**
     * Builds the full list in memory before anything is emitted. An empty table yields an empty
     * list.
     */
    private List<GrupoDeMercadoria> _getGrupoDeMercadorias() {

        List<GrupoDeMercadoria> grupoDeMercadorias = new ArrayList<GrupoDeMercadoria>();

        SQLiteDatabase db = readSqliteDbHelper.getDB();

        String ordemDeBusca = "descricao ASC";
        // distinct is true, so duplicate rows across GrupoDeMercadoria.colunas are dropped.
        // descricao ASC sorts the groups alphabetically by description.
        Cursor c = db.query(true, TABLE_NAME, GrupoDeMercadoria.colunas, null, null, null, null, ordemDeBusca, null);
        try {
            // moveToFirst returns false on an empty result, so the loop is skipped.
            if ( c.moveToFirst() ) {
                do {
                    grupoDeMercadorias.add(cursorToGrupoDeMercadoria(c));
                } while (c.moveToNext());
            }
        } catch (Exception ex ){
            // If reading a row throws, the groups already read are returned and no error reaches
            // the subscriber. The finally block still closes the cursor.
            return grupoDeMercadorias;
        } finally {
            c.close();
        }

        return grupoDeMercadorias;
    }

    /**
     * Reads the current row by column name, so column order in the query doesn't matter.
     */
    private GrupoDeMercadoria cursorToGrupoDeMercadoria(Cursor c) {

        final GrupoDeMercadoria grupoDeMercadoria = new GrupoDeMercadoria();
        final int idxCodigo = c.getColumnIndex("codigoGrupoMercadoria");
        final int idxDescricao = c.getColumnIndex("descricao");

        // The group code is kept as a string, read from column codigoGrupoMercadoria.
        grupoDeMercadoria.setCodigoGrupoDeMercadoria( c.getString(idxCodigo));
        grupoDeMercadoria.setDescricao( c.getString(idxDescricao));
        return grupoDeMercadoria;
    }

    @Override
    public Observable<List<GrupoDeMercadoria>> getGrupoDeMercadoria() {

        // Runs the query again on every subscription, on the subscribing thread, since no
        // scheduler is set here.
        return Observable.create(new Observable.OnSubscribe<List<GrupoDeMercadoria>>() {
            @Override
            public void call(Subscriber<? super List<GrupoDeMercadoria>> subscriber) {

                List<GrupoDeMercadoria> grupoDeMercadorias = GrupoDeMercadoriaStoreSqlite.this._getGrupoDeMercadorias();



                if ( grupoDeMercadorias != null ){

                    subscriber.onNext( grupoDeMercadorias );

                } else {

                    subscriber.onError( new Resources.NotFoundException("Load GrupoDeMercadorias"));
                }

                subscriber.onCompleted();
            }
        });
    }
}
