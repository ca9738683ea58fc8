/*
 * Shows titles in two tabs, overdue and not yet due, each with its own list and an R$ total.
 * onCreateView binds the views, sets up the tab host and its tabs, and loads both lists from
 * RepositorioTitulo into TituloListAdapters. It then writes the totals, which the getters sum from
 * those lists. When no customer code is passed, so the code is 0, titles may be marked viewed and
 * each list gets a "Ver Cliente" context menu. onContextItemSelected handles that menu and opens
 * the customer's detail screen.
 */
package br.com.nx.presentation.view.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.nx.R;
import br.com.nx.Util;
import br.com.nx.clientes.ClienteDetalhesActivity;
import br.com.nx.clientes.TituloListAdapter;
import br.com.nx.dao.RepositorioTitulo;
import br.com.nx.dialogos.DialogoFalta;
import br.com.nx.modelo.Falta;
import br.com.nx.modelo.Titulo;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class TitulosFragment extends Fragment {
    public static final String TAG = "VISUAlIZAR_TITULOS";

    public static final String TAB_VENCIDOS = "vencidos";
    public static final String TAB_A_VENCIDOS = "aVencer";

    /**
     * Menu item ids. onContextItemSelected uses them to tell which list the pressed row came from.
     */
    public static final int MENU_VER_CLIENTE_VENCIDOS = 13;
    public static final int MENU_VER_CLIENTE_A_VENCER = 14;

    @BindView(R.id.listaTitulosNaoVencidos)
    ListView aVencer;
    @BindView(R.id.listaTitulosVencidos)
    ListView vencidos;

    @BindView(R.id.txtTotalAVencer)
    TextView totalAVencer;
    @BindView(R.id.txtTotalVencidos)
    TextView totalVencidos;

    @BindView(android.R.id.tabhost)
    TabHost m_TabHost;

    /**
     * Filled in onCreateView and read by the total getters. Before that they are null, and the
     * totals are 0.
     */
    List<Titulo> titulosVencidos;
    List<Titulo> titulosAVencer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.titulos_fragment, container, false);

        ButterKnife.bind(this, view);

        // Stays 0 when there is no CLIENTE argument. This code then drives the query, the
        // mark-viewed flag and whether the menus exist.
        int codigoCliente = 0;
        if(getArguments() != null && getArguments().containsKey("CLIENTE")){
            codigoCliente = getArguments().getInt("CLIENTE");
        }

        // setup must run before tabs are added, because this TabHost comes from the layout and not
        // from a TabActivity.
        m_TabHost.setup();

        setupTabs();

        // Titles may be marked viewed only when no single customer is being shown.
        boolean podeMarcarVisualizado = codigoCliente == 0;

        RepositorioTitulo repLista = new RepositorioTitulo(this.getContext());

        // The flag pair (false, true) loads the overdue list and (true, false) loads the
        // not-yet-due list. Both use the same customer code.
        this.titulosVencidos = repLista.getTitulos(codigoCliente, false, true);
        this.titulosAVencer = repLista.getTitulos(codigoCliente, true, false);

        vencidos.setAdapter(new TituloListAdapter(getContext(), titulosVencidos, podeMarcarVisualizado));
        aVencer.setAdapter(new TituloListAdapter(getContext(), titulosAVencer, podeMarcarVisualizado));

        // The context menus that open a customer are offered only when the lists are not already
        // filtered to one customer.
        if(codigoCliente == 0){
            vencidos.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    menu.add(0, MENU_VER_CLIENTE_VENCIDOS, 0, "Ver Cliente");
                }
            });

            aVencer.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    menu.add(0, MENU_VER_CLIENTE_A_VENCER, 0, "Ver Cliente");
                }
            });
        }

        // Totals are prefixed with R$. For example, titles of 10.5 and 4.5 give "R$" followed by
        // decimalToString(15.0).
        totalAVencer.setText("R$" + Util.decimalToString(getTotalAvencer()));
        totalVencidos.setText("R$" + Util.decimalToString(getTotalVencidos()));

        return view;
    }

    /**
     * Adds valorTitulo across the overdue list. An empty or unloaded list gives 0.
     */
    public float getTotalVencidos(){
        float total = 0f;
        if(this.titulosVencidos != null){
            for (Titulo titulo : titulosVencidos) {
                total += titulo.valorTitulo;
            }
        }

        return total;
    }

    /**
     * Same sum over the not-yet-due list, again 0 when it is empty or not loaded.
     */
    public float getTotalAvencer() {
        float total = 0f;

        if(this.titulosAVencer != null){
            for (Titulo titulo : titulosAVencer) {
                total += titulo.valorTitulo;
            }
        }
        return total;
    }

    /**
     * Tab order is fixed: overdue first, then not yet due. Each tab shows a content view that
     * already exists in the layout.
     */
    private void setupTabs() {
        m_TabHost.addTab(newTab(TAB_VENCIDOS, "Vencidos", R.id.tabVencidos, R.drawable.vencido_tab));
        m_TabHost.addTab(newTab(TAB_A_VENCIDOS, "A Vencer", R.id.tabNaoVencidos, R.drawable.a_vencer_tab));
    }

    /**
     * Opens ClienteDetalhesActivity with the customer code passed under the CODIGO extra.
     */
    private void exibirCliente(int codigoCliente){
        Intent it = new Intent(getContext(), ClienteDetalhesActivity.class);

        Bundle parametros = new Bundle();
        parametros.putInt("CODIGO", codigoCliente);
        it.putExtras(parametros);

        startActivity(it);

    }

    public void detalharFaltas(Falta falta) {
        DialogoFalta dialogoFalta = new DialogoFalta(this.getContext(), falta);

        dialogoFalta.show();
    }

    /**
     * Builds a tab spec with a label plus drawable indicator. Its content is an existing view id
     * rather than an intent or a factory.
     */
    private TabHost.TabSpec newTab(String tag, String label, int tabContentId, int imagem) {
        Log.d(TAG, "newTab(): tag=" + tag);

        Resources res = getResources();

        TabHost.TabSpec tabSpec = m_TabHost.newTabSpec(tag);

        tabSpec.setIndicator(label, res.getDrawable(imagem));

        tabSpec.setContent(tabContentId);

        return tabSpec;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo;

        // Each case takes the row position from the menu info and looks the title up in the
        // adapter of the matching list. Any other id goes to the superclass.
        switch (item.getItemId())
        {
            case MENU_VER_CLIENTE_VENCIDOS:
                menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();

                // The position indexes the list the menu was created on, which is why each list
                // adds its own menu id.
                Titulo titulo = (Titulo) vencidos.getAdapter().getItem(menuInfo.position);

                exibirCliente(titulo.codigoCliente);
                return true;

            case MENU_VER_CLIENTE_A_VENCER:
                menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();

                Titulo t = (Titulo) aVencer.getAdapter().getItem(menuInfo.position);

                exibirCliente(t.codigoCliente);
                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }
}
