/*
 * Supplies ListView rows for a list of ClienteLista entries. Each getView call inflates a fresh
 * row, fills code, name, address, city and days-without-service text, and picks an icon from the
 * fiscal classification. It also tints rows flagged with financial problems and starts a fade-in.
 * The list is held by reference, so changes to it appear after the adapter is notified.
 */
package br.com.nx.clientes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.nx.R;
import br.com.nx.modelo.ClienteLista;

import java.util.List;

public class ClienteListAdapter extends BaseAdapter {

    private Context context;
    private List<ClienteLista> lista;

    public ClienteListAdapter(Context context, List<ClienteLista> objets) {
        this.context = context;
        this.lista = objets;
    }

    @Override
    public int getCount() {
        return lista.size();
    }

    @Override
    public Object getItem(int i) {
        return lista.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id, so ids shift when entries are inserted or
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ClienteLista c = lista.get(i);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.cliente_linha_tabela, null);

        TextView codigo = (TextView) v.findViewById(R.id.codigoCliente);
        TextView nome = (TextView) v.findViewById(R.id.nomeCliente);
        TextView endereco = (TextView) v.findViewById(R.id.enderecoCliente);
        TextView cidade = (TextView) v.findViewById(R.id.cidadeCliente);
        TextView diasSemAtendimento = (TextView) v.findViewById(R.id.diasSemAtendimento);
        ImageView imagemCliente = (ImageView) v.findViewById(R.id.imagemCliente);


        codigo.setText(String.valueOf(c.codigo));
        nome.setText(c.nome);
        endereco.setText(c.endereco);
        cidade.setText(c.cidade);
        // A value of -1 shows "N/A" and 1 shows "1 Dia". Any other count, including 0, gets the
        // plural, e.g. 5 gives "5 Dias".
        diasSemAtendimento.setText(c.getDiasSemAtendimento() == -1 ? "N/A" : String.valueOf(c.getDiasSemAtendimento()) + (c.getDiasSemAtendimento() == 1 ? " Dia" : " Dias"));
        // classificacaoFiscal must be non-null because equals is called on it; only the exact
        // string "CO" selects the cliente_final icon.
        if (c.classificacaoFiscal.equals("CO"))
            imagemCliente.setImageResource(R.drawable.cliente_final);
        else
            imagemCliente.setImageResource(R.drawable.cliente);

        // No else branch is needed, since every row is freshly inflated with the layout's own
        // background.
        if (c.problemasFinanceiros) {
            v.setBackgroundColor(context.getResources().getColor(R.color.cliente_com_problemas_financeiros));
        }
        // The fade-in runs on every getView call, so rows also fade when scrolled back into view.
        Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        v.setAnimation(anim);
        anim.start();
        return v;
    }

}
