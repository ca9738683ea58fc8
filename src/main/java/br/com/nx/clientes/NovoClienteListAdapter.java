/*
 * Renders rows for a list of NovoCliente entries, showing idNovoCliente, razaoSocial, address and
 * city. The icon is chosen from the enviado flag. Each call inflates a fresh row and starts a
 * fade-in animation, as in the other client adapter.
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
import br.com.nx.modelo.NovoCliente;

import java.util.List;

public class NovoClienteListAdapter extends BaseAdapter {

    private Context context;
    private List<NovoCliente> lista;

    public NovoClienteListAdapter(Context context, List<NovoCliente> objets) {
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
        // Position serves as the id, so it is not tied to idNovoCliente.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        NovoCliente c = lista.get(i);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.linha_novo_cliente, null);

        TextView codigo = (TextView) v.findViewById(R.id.codigoCliente);
        TextView nome = (TextView) v.findViewById(R.id.nomeCliente);
        TextView endereco = (TextView) v.findViewById(R.id.enderecoCliente);
        TextView cidade = (TextView) v.findViewById(R.id.cidadeCliente);
        ImageView imagemCliente = (ImageView) v.findViewById(R.id.imagemCliente);


        // The code column shows idNovoCliente, converted with String.valueOf so a numeric id is
        // not treated as a resource id.
        codigo.setText(String.valueOf(c.idNovoCliente));
        nome.setText(c.razaoSocial);
        endereco.setText(c.endereco);
        cidade.setText(c.cidade);

        // Only enviado equal to 1 selects cliente_final; 0 or any other value shows
        // cliente_estrela.
        if (c.enviado == 1)
            imagemCliente.setImageResource(R.drawable.cliente_final);
        else
            imagemCliente.setImageResource(R.drawable.cliente_estrela);

        Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        v.setAnimation(anim);
        anim.start();
        return v;
    }

}
