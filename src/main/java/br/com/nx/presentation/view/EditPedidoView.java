/*
 * Order-edit screen contract: it shows the chosen client's name and the merchandise-group list.
 */
package br.com.nx.presentation.view;

import br.com.nx.modelo.GrupoDeMercadoria;

import java.util.List;

public interface EditPedidoView extends View {
    void setClienteName(String cliente);
    void setGruposDeMercadoria(List<GrupoDeMercadoria> gruposDeMercadoria);
}
