/*
 * Feeds a list of OpcaoMenu entries to an adapter view, drawing each one as an item_menu_principal
 * layout that shows the entry's caption and icon.
 */
package br.com.nx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    private Context menuContexto;
    private List<OpcaoMenu> menuItens;

    public MenuAdapter(Context contexto,List<OpcaoMenu> itens) {

        menuContexto = contexto;
        menuItens = itens;

    }

    @Override
    public int getCount() {
        return menuItens.size();
    }

    @Override
    public Object getItem(int posicao) {
        return menuItens.get(posicao);
    }

    @Override
    public long getItemId(int posicao) {
        // The position doubles as the id, so an id stays tied to an entry only while the list is
        // not reordered.
        return posicao;
    }

    @Override
    public View getView(int posicao, View convertView, ViewGroup parent) {

        View v = convertView;

        // A recycled view passed in by the adapter view is reused; a new one is inflated only when
        // none is given.
        if(v == null){
            LayoutInflater inflater =
                    (LayoutInflater) menuContexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.item_menu_principal, null);
        }

        try{
            TextView tvTitulo = (TextView) v.findViewById(R.id.GridItemText);
            tvTitulo.setText(menuItens.get(posicao).getLegenda());

            ImageView iconeImagem = (ImageView) v.findViewById(R.id.GridItemImagem);
            iconeImagem.setImageResource(menuItens.get(posicao).getImagem());
        }catch(Exception e){
            // Any failure while filling the caption or icon makes the method return null instead
            // of a half-filled view.
            v = null;
        }

        return v;
    }

}
