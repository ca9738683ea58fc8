/*
 * Keeps text messages in a private SQLite database named msg that this class opens and prepares
 * itself. The constructor opens the file, hands the table definition to SQLiteHelperRegistros and
 * then attaches the file as msg, so the qualified name msg.mensagens resolves. salvarMensagem
 * stores dates as text and getMensagens parses them back, and fechar closes the one connection
 * that every method shares.
 */
package br.com.nx.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import br.com.nx.modelo.Mensagem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RepositorioMensagem{

    public final String CATEGORIA = "mensagens";
    public final String NOME_TABELA = "msg.mensagens";
    public final String NOME_BANCO = "msg";
    private Context ctx;

    protected SQLiteDatabase db;

    private static final String Date = null;

    /**
     * The steps run in this order: open the connection, let the helper open and close the file
     * with the CREATE TABLE statement at version 1, then attach.
     */
    public RepositorioMensagem(Context ctx){

        this.ctx = ctx;
        db = ctx.openOrCreateDatabase(NOME_BANCO,Context.MODE_PRIVATE, null);
        String[] create = new String[]{"CREATE TABLE [mensagens] (  [idMsg] INT,  [msg] VARCHAR(1000),  [dataPost] DATETIME,  [dataRecebido] DATETIME);"};
        SQLiteHelperRegistros dbHelper = new SQLiteHelperRegistros(ctx, NOME_BANCO, 1, create, "");
        dbHelper.getWritableDatabase();
        dbHelper.close();
        // The same file is attached to its own connection under the alias msg, and every method
        // addresses the table through it as msg.mensagens.
        db.execSQL("ATTACH DATABASE '"+ ctx.getDatabasePath(NOME_BANCO).getAbsolutePath() + "' AS "+ NOME_BANCO);

    }

    public boolean isOpen(){
        return db == null?false:db.isOpen();
    }

    /**
     * Returns all rows with the newest dataPost first, or null after a logged SQLException.
     */
    public Cursor getCursor() {
        Cursor cursor;
        try {
            cursor = db.query(NOME_TABELA, Mensagem.colunas, null, null, null, null, "dataPost DESC", null);
        } catch (SQLException e) {
            Log.e(CATEGORIA, "Erro ao buscar mensagens" + e.toString());
            cursor = null;
        }
        return cursor;
    }


    /**
     * Messages come back ordered by the dataPost text, descending: newest first, because the text
     * is stored year first. A row whose date does not parse is still included with dataPost unset.
     * Any other exception is logged and null is returned instead of a list.
     */
    public List<Mensagem> getMensagens() {
        Cursor c = null;
        try {
            // DISTINCT drops rows that are equal in every selected column, so exact duplicates
            // appear only once.
            c = db.query(true, NOME_TABELA, Mensagem.colunas, null, null, null, null, "dataPost DESC", null);
            SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            List<Mensagem> msgs = new ArrayList<Mensagem>();
            if (c.moveToFirst()) {

                int idxMsg = c.getColumnIndex("msg");
                int idxIdMsg = c.getColumnIndex("idMsg");
                int idxDataPost = c.getColumnIndex("dataPost");
                do {

                    Mensagem m = new Mensagem();
                    m.idMsg = c.getInt(idxIdMsg);
                    m.msg = c.getString(idxMsg);
                    try {
                        m.dataPost = formato.parse(c.getString(idxDataPost));
                    }catch(Exception e){
                        Log.d("E", e.getMessage());
                    }

                    msgs.add(m);
                } while (c.moveToNext());
            }
            c.close();

            return msgs;

        } catch (Exception e) {
            Log.d("E", e.getMessage());

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * Nothing checks for duplicates, so saving the same message twice adds two rows. Any
     * exception, such as formatting a null dataPost, is only logged, so the caller cannot tell
     * that a save failed.
     */
    public void salvarMensagem(Mensagem msg){
        try {
            ContentValues valores = new ContentValues();
            // Dates are stored as text in this pattern, so getMensagens can parse them back and
            // the text sorts by date. dataRecebido is never written.
            SimpleDateFormat formatarData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            valores.put("idMsg", msg.idMsg);
            valores.put("msg", msg.msg);
            valores.put("dataPost", formatarData.format(msg.dataPost));
            db.insert(NOME_TABELA, null, valores);
        }catch (Exception e) {
            Log.d("X", e.getMessage());
        }
    }
    public Cursor query(SQLiteQueryBuilder query, String[] colunas, String where, String[] argumentos, String agrupar, String filtro, String ordenar) {
        return query.query(db, colunas, where, argumentos, agrupar, filtro, ordenar);
    }

    /**
     * Closing the connection also detaches msg, and any later query on this instance throws.
     */
    public void fechar(){
        if(db!= null){
            db.close();
        }
    }

}
