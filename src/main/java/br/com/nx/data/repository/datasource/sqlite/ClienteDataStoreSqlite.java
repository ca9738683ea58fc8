/*
 * Reads one client row from the local SQLite table cliente and turns it into a Cliente. getCliente
 * wraps the lookup in an Observable, so nothing touches the database until subscription.
 * getClienteById then queries through the shared ReadSqliteDbHelper connection, and cursorToClient
 * copies each column into the model. A missing row reaches the subscriber as a
 * Resources.NotFoundException through onError.
 */
package br.com.nx.data.repository.datasource.sqlite;

import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.nx.Util;
import br.com.nx.data.repository.datasource.ClienteDataStore;
import br.com.nx.modelo.Cliente;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;

public class ClienteDataStoreSqlite implements ClienteDataStore {

    /**
     * Table read by getClienteById; it must hold every column that cursorToClient looks up by
     * name.
     */
    private final String TABLE_NAME = "cliente";
    ReadSqliteDbHelper readSqliteDbHelper;

    @Inject
    public ClienteDataStoreSqlite(ReadSqliteDbHelper readSqliteDbHelper) {
        this.readSqliteDbHelper = readSqliteDbHelper;
    }

    @Override
    public Observable<Cliente> getCliente(final long codigoCliente) {

        // The lookup runs again for each subscription, on the subscribing thread, because no
        // scheduler is applied here. codigoCliente is final so the anonymous class can capture it.
        return Observable.create(new Observable.OnSubscribe<Cliente>() {
            @Override
            public void call(Subscriber<? super Cliente> subscriber) {

                Cliente cliente = ClienteDataStoreSqlite.this.getClienteById(codigoCliente);

                // A null here means that no row has this code.
                if ( cliente != null ) {
                    subscriber.onNext(cliente);
                } else {

                    subscriber.onError( new Resources.NotFoundException("Cliente") );
                }

                subscriber.onCompleted();
            }
        });
    }

    /**
     * Returns the Cliente built from the first matching row, or null when nothing matches. For
     * example, id 42 gives the selection text codigo=42.
     */
    private Cliente getClienteById(long id) {

        SQLiteDatabase db = readSqliteDbHelper.getDB();

        // distinct is true and the columns come from Cliente.colunas. The id is written into the
        // selection text, so selectionArgs, grouping, ordering and limit all stay null.
        Cursor c = db.query(true, TABLE_NAME, Cliente.colunas, "codigo=" + id, null, null, null, null, null);
        try {
            // If several rows share the code, only the first is used.
            if (c.getCount() > 0) {

                c.moveToFirst();

                // cursorToClient finishes reading before the finally block closes the cursor, so
                // the returned Cliente holds copied values and no open cursor.
                return cursorToClient(c);
            }
        } finally {
            c.close();
        }

        return null;
    }

    /**
     * Maps the cursor's current row. Columns are found by name, so their order in Cliente.colunas
     * doesn't matter, but each name must be among the queried columns; getColumnIndex returns -1
     * for any name that is absent.
     */
    private Cliente cursorToClient(Cursor c) {

        Cliente cliente = new Cliente();

        int idxCodigo = c.getColumnIndex("codigo");
        int idxNome = c.getColumnIndex("nome");
        int idxEndereco = c.getColumnIndex("endereco");
        int idxBairro = c.getColumnIndex("bairro");
        int idxCep = c.getColumnIndex("cep");
        int idxCidade = c.getColumnIndex("cidade");
        int idxEstado = c.getColumnIndex("estado");
        int idxTelefone = c.getColumnIndex("telefone");
        int idxFormaPagamento = c.getColumnIndex("formaPagamento");
        int idxInscricaoEstadual = c.getColumnIndex("inscricaoEstadual");
        int idxObservacao = c.getColumnIndex("observacao");
        int idxNomeFantasia = c.getColumnIndex("nomeFantasia");
        int idxCpfCnpj = c.getColumnIndex("cpfcnpj");
        int idxClassificacaoFiscal = c.getColumnIndex("classificacaoFiscal");
        int idxContato = c.getColumnIndex("contato");
        int idxStatus = c.getColumnIndex("status");
        // The Pedido fields are filled from the columns named with Compra: dataUltimaCompra,
        // valorUltimaCompra, dataMaiorCompra and valorMaiorCompra.
        int idxDataUltimoPedido = c.getColumnIndex("dataUltimaCompra");
        int idxValorUltimoPedido = c.getColumnIndex("valorUltimaCompra");
        int idxDataMaiorPedido = c.getColumnIndex("dataMaiorCompra");
        int idxValorMaiorPedido = c.getColumnIndex("valorMaiorCompra");
        int idxPromocoes = c.getColumnIndex("promocoes");
        int idxEmail = c.getColumnIndex("email");
        int idxLimiteCredito = c.getColumnIndex("limiteCredito");
        int idxSaldoCredito = c.getColumnIndex("saldoCredito");
        int idxtipoPessoa = c.getColumnIndex("tipoPessoa");
        int idxpontoDeReferencia = c.getColumnIndex("pontoDeReferencia");
        int idxtipoVendaPadrao = c.getColumnIndex("tipoVendaPadrao");
        int idxbloqueioTipoVenda = c.getColumnIndex("bloqueioTipoVenda");

        // codigo and status are read as int, the order and credit amounts as double, and
        // everything else as text.
        cliente.codigo = c.getInt(idxCodigo);
        cliente.nome = c.getString(idxNome);
        cliente.endereco = c.getString(idxEndereco);
        cliente.bairro = c.getString(idxBairro);
        cliente.cep = c.getString(idxCep);
        cliente.cidade = c.getString(idxCidade);
        cliente.estado = c.getString(idxEstado);
        cliente.telefone = c.getString(idxTelefone);
        cliente.formaPagamento = c.getString(idxFormaPagamento);
        cliente.inscricaoEstadual = c.getString(idxInscricaoEstadual);
        cliente.observacao = c.getString(idxObservacao);
        cliente.nomeFantasia = c.getString(idxNomeFantasia);
        cliente.cpfcnpj = c.getString(idxCpfCnpj);
        cliente.classificacaoFiscal = c.getString(idxClassificacaoFiscal);
        cliente.contato = c.getString(idxContato);
        cliente.status = c.getInt(idxStatus);
        cliente.valorMaiorPedido = c.getDouble(idxValorMaiorPedido);
        cliente.valorUltimoPedido = c.getDouble(idxValorUltimoPedido);
        cliente.promocoes = c.getString(idxPromocoes);
        cliente.email = c.getString(idxEmail);
        cliente.saldoCredito = c.getDouble(idxSaldoCredito);
        cliente.limiteCredito = c.getDouble(idxLimiteCredito);
        cliente.tipoPessoa = c.getString(idxtipoPessoa);
        cliente.pontoDeReferencia = c.getString(idxpontoDeReferencia);
        cliente.tipoVendaPadrao = c.getString(idxtipoVendaPadrao);
        cliente.bloqueioTipoVenda = c.getString(idxbloqueioTipoVenda);

        // Dates are stored as text and parsed by Util.toDate. Any exception, from parsing or from
        // reading the column, leaves the field null rather than losing the whole client.
        try {
            cliente.dataMaiorPedido = Util.toDate(c.getString(idxDataMaiorPedido));
        } catch (Exception e) {
            cliente.dataMaiorPedido = null;
        }

        try {
            cliente.dataUltimoPedido = Util.toDate(c.getString(idxDataUltimoPedido));
        } catch (Exception e) {
            cliente.dataUltimoPedido = null;
        }

        return cliente;
    }
}
