/*
 * Loads the Meta record from the local SQLite table metas. getMeta defers the read to
 * subscription. getMetaAtual then queries through the shared ReadSqliteDbHelper connection, and
 * cursorToMeta maps the row. An empty table reaches the subscriber as a
 * Resources.NotFoundException through onError.
 */
package br.com.nx.data.repository.datasource.sqlite;

import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.nx.data.repository.datasource.MetaDataStore;
import br.com.nx.modelo.Meta;
import br.com.nx.modelo.MetaFornecedor;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;

public class MetaDataStoreSqlite implements MetaDataStore {

    private final String TABLE_NAME = "metas";

    ReadSqliteDbHelper readSqliteDbHelper;

    @Inject
    public MetaDataStoreSqlite(ReadSqliteDbHelper readSqliteDbHelper) {
        this.readSqliteDbHelper = readSqliteDbHelper;
    }

    @Override
    public Observable<Meta> getMeta() {

        // The table is read again for each subscription, on the subscribing thread, because no
        // scheduler is applied.
        return Observable.create(new Observable.OnSubscribe<Meta>() {
            @Override
            public void call(Subscriber<? super Meta> subscriber) {

                Meta meta = MetaDataStoreSqlite.this.getMetaAtual();

                if (meta != null) {
                    subscriber.onNext(meta);
                } else {

                    subscriber.onError(new Resources.NotFoundException("Cliente"));
                }

                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<List<MetaFornecedor>> getMetasFornecedores() {
        return null;
    }

    /**
     * Returns the Meta built from the first row returned, or null when the table is empty.
     */
    private Meta getMetaAtual() {
        SQLiteDatabase db = readSqliteDbHelper.getDB();

        // With select *, every column is returned and cursorToMeta picks its eight by name. There
        // is no ORDER BY, so with several rows, which one counts as current depends on the order
        // SQLite returns them.
        Cursor c = db.rawQuery("select * from " + TABLE_NAME + " limit 1;", null);

        try {
            // Values are copied out in cursorToMeta before the finally block closes the cursor.
            if (c.getCount() > 0) {

                c.moveToFirst();

                return cursorToMeta(c);
            }
        } finally {
            c.close();
        }

        return null;
    }


    /**
     * A numeric field whose column is NULL becomes 0. For example, metaCliente NULL and valorMeta
     * 5000 give metaCliente 0 and valorMeta 5000.
     */
    private Meta cursorToMeta(Cursor c) {

        // If a name is missing from the table, getColumnIndex gives -1 for it.
        int idxdataInicial = c.getColumnIndex("dataInicial");
        int idxdataFinal = c.getColumnIndex("dataFinal");
        int idxvalorMeta = c.getColumnIndex("valorMeta");
        int idxvalorAtingido = c.getColumnIndex("valorAtingido");
        int idxpercentualAtingido = c.getColumnIndex("percentualAtingido");
        int idxmetaCliente = c.getColumnIndex("metaCliente");
        int idxclientesAtendidos = c.getColumnIndex("clientesAtendidos");
        int idxpercentualAtingidoCliente = c.getColumnIndex("percentualAtingidoCliente");

        Meta meta = new Meta();
        // The period bounds keep the stored text as is, with no parsing and no NULL default.
        meta.dataInicial = c.getString(idxdataInicial);
        meta.dataFinal = c.getString(idxdataFinal);
        meta.valorMeta = (!c.isNull(idxvalorMeta)) ? c.getDouble(idxvalorMeta) : 0;
        meta.valorAtingido = (!c.isNull(idxvalorAtingido)) ? c.getDouble(idxvalorAtingido) : 0;
        meta.percentualAtingido = (!c.isNull(idxpercentualAtingido)) ? c.getDouble(idxpercentualAtingido) : 0;
        meta.metaCliente = (!c.isNull(idxmetaCliente)) ? c.getDouble(idxmetaCliente) : 0;
        // clientesAtendidos is read as a double, like the amount and percentage fields.
        meta.clientesAtendidos = (!c.isNull(idxclientesAtendidos)) ? c.getDouble(idxclientesAtendidos) : 0;
        meta.percentualAtingidoCliente = (!c.isNull(idxpercentualAtingidoCliente)) ? c.getDouble(idxpercentualAtingidoCliente) : 0;

        return meta;
    }
}
