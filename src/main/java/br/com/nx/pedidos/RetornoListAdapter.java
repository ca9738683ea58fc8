/*
 * Shows a list of Retorno records in an ExpandableListView. Each record is a group row with the
 * client name, order number, date, amount served, status and two F/D indicator icons. Its child
 * rows number up to two: one for shortages (faltas) and one for returns (devolucoes).
 * getChildrenCount and getChildView must agree on this order: the shortage child comes first when
 * faltas is nonzero, then the returns child. Both view methods inflate a new layout on every call
 * instead of reusing convertView.
 */
package br.com.nx.pedidos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.nx.R;
import br.com.nx.Util;
import br.com.nx.modelo.Retorno;

import java.util.List;

public class RetornoListAdapter  extends BaseExpandableListAdapter {

    /**
     * Context used only to get the LayoutInflater system service when building rows.
     */
    private Context c;

    /**
     * Backing list held by reference; group positions index straight into it, so changes made by
     * the caller show after the list is redrawn.
     */
    List<Retorno> retornos;

    int selecioadao = -1;
    /**
     * When false, every group row hides the client name.
     */
    boolean exibirNome;

    public RetornoListAdapter(int selecioadao,boolean exibirNome,List<Retorno> retornos, Context c){
        this.selecioadao = selecioadao;
        this.exibirNome  = exibirNome;
        this.retornos    = retornos;
        this.c           = c;
    }

    public void setSelected(int pos){

    }

    public int getSelecionadao() {
        return 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is its position inside the group, so ids 0 and 1 repeat in every group.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts one child per nonzero shortage and one per positive return count. For example,
        // faltas=3 and devolucoes=2 gives 2; faltas=0 and devolucoes=2 gives 1; both zero gives 0,
        // so the group has nothing to expand.
        Retorno retorno = retornos.get(groupPosition);

        int r = 0;

        if(retorno.faltas!=0){ r++;}
        if(retorno.devolucoes>0){r++;}

        return r;
    }

    @Override
    public Retorno getGroup(int pos) {
        return retornos.get(pos);
    }

    @Override
    public int getGroupCount() {
        return retornos.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        Retorno retorno = retornos.get(groupPosition);

        LayoutInflater infalInflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so a fresh row is built each time, whatever convertView holds.
        convertView = infalInflater.inflate(R.layout.retorno_linha_tabela, null);

        TextView nome = (TextView)convertView.findViewById(R.id.nomeCliente);
        TextView codigoPedido = (TextView)convertView.findViewById(R.id.codigoPedido);
        TextView dataPedido = (TextView)convertView.findViewById(R.id.dataPedido);
        TextView valorAtendido = (TextView)convertView.findViewById(R.id.valorAtendido);
        TextView situacao = (TextView)convertView.findViewById(R.id.situacao);
        ImageView faltas = (ImageView)convertView.findViewById(R.id.statusFalta);
        ImageView devolucao = (ImageView)convertView.findViewById(R.id.statusDevolucao);

        nome.setText(retorno.nomeCliente);
        codigoPedido.setText(String.valueOf(retorno.numeroPedido));

        // The stored date goes through Util.toDate before being formatted back to text for
        // display.
        dataPedido.setText(Util.dateToString(Util.toDate(retorno.dataPedido)));

        // The amount is prefixed with "R$" and no space.
        valorAtendido.setText("R$"+Util.decimalToString(retorno.valorAtendido));
        situacao.setText(retorno.situacaoPedido);

        // The F icon is active under the same nonzero test that getChildrenCount uses for the
        // shortage child.
        if(retorno.faltas!=0){
            faltas.setImageResource(R.drawable.letra_f_ativo);
        }else{
            faltas.setImageResource(R.drawable.letra_f_inativo);
        }

        // Any nonzero return count lights the D icon, including a negative one, which adds no
        // child in getChildrenCount.
        if(retorno.devolucoes!=0){
            devolucao.setImageResource(R.drawable.letra_d_ativo);
        }else{
            devolucao.setImageResource(R.drawable.letra_d_inativo);
        }

        // The name only needs hiding, never showing again, because each call starts from a newly
        // inflated view.
        if(!exibirNome){
            nome.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        Retorno retorno = retornos.get(groupPosition);

        LayoutInflater infalInflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = infalInflater.inflate(R.layout.retorno_linha_filho,
                null);

        TextView nome = (TextView) convertView.findViewById(R.id.descricaoTipo);
        ImageView imagem =  (ImageView) convertView.findViewById(R.id.imagemTipo);

        // Maps the child position to a type. With faltas=2, position 0 is Faltas and position 1 is
        // Devoluções; with faltas=0, position 0 is Devoluções. Any other combination leaves the
        // layout's default text and image.
        if(retorno.faltas!=0 && childPosition == 0){
            nome.setText("Faltas");
            imagem.setImageResource(R.drawable.letra_f_ativo);

        }else if((retorno.faltas!=0 && childPosition == 1) || (retorno.faltas==0 && childPosition == 0)){
            nome.setText("Devoluções");
            imagem.setImageResource(R.drawable.letra_d_ativo);
        }

        return convertView;
    }


}
