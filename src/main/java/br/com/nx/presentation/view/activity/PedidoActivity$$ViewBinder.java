/*
 * Connects the order screen's views to the matching package-visible fields of PedidoActivity and
 * later clears those fields again. bind returns an InnerUnbinder, whose constructor looks up each
 * field's view by resource ID through the Finder and casts it to the field's type. unbind sets the
 * same fields back to null and drops its reference to the activity. The content view must already
 * be set when bind runs, because each lookup requires its view to exist.
 */
package br.com.nx.presentation.view.activity;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.nx.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binding happens in the unbinder's constructor, so calling bind is what fills the fields; with
 * ButterKnife.bind(this) the source searched is the activity itself.
 */
public class PedidoActivity$$ViewBinder<T extends PedidoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * The target reference is the unbinder's only state, and a null target means the bindings were
   * already cleared.
   */
  protected static class InnerUnbinder<T extends PedidoActivity> implements Unbinder {
    /**
     * The reference holds the activity until unbind releases it.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Lookups run in field order, and a required lookup throws when its ID is absent from the
      // layout, so any missing view aborts the constructor and leaves the earlier fields assigned;
      // the description string names the field in that error.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.listaCondicoesDeVenda = finder.findRequiredViewAsType(source, R.id.spinnerListaCondicoesDeVenda, "field 'listaCondicoesDeVenda'", Spinner.class);
      target.listaFormasPagamento = finder.findRequiredViewAsType(source, R.id.spinnerListaFormasPagamento, "field 'listaFormasPagamento'", Spinner.class);
      target.listaTipoVenda = finder.findRequiredViewAsType(source, R.id.spinnerListaTipoDeVenda, "field 'listaTipoVenda'", Spinner.class);
      target.listaNatureza = finder.findRequiredViewAsType(source, R.id.spinnerListaNatureza, "field 'listaNatureza'", Spinner.class);
      // layoutNatureza is declared as a plain View, so it needs no cast and uses the untyped
      // lookup.
      target.layoutNatureza = finder.findRequiredView(source, R.id.layoutNatureza, "field 'layoutNatureza'");
      target.listaProdutos = finder.findRequiredViewAsType(source, R.id.listaDeMercadorias, "field 'listaProdutos'", ListView.class);
      target.botaoLimpar = finder.findRequiredViewAsType(source, R.id.botaoLimparCriterio, "field 'botaoLimpar'", ImageButton.class);
      target.botaoFiltro = finder.findRequiredViewAsType(source, R.id.botaoFiltroFornecedor, "field 'botaoFiltro'", ImageButton.class);
      target.textoCriterio = finder.findRequiredViewAsType(source, R.id.textoCriterio, "field 'textoCriterio'", TextView.class);
      target.botaoSalvar = finder.findRequiredViewAsType(source, R.id.botaoSalvar, "field 'botaoSalvar'", Button.class);
      target.textoTotalPedido = finder.findRequiredViewAsType(source, R.id.textoTotalPedido, "field 'textoTotalPedido'", TextView.class);
      target.textoMercadorias = finder.findRequiredViewAsType(source, R.id.produtos, "field 'textoMercadorias'", TextView.class);
      target.textoQuantidadeItens = finder.findRequiredViewAsType(source, R.id.quantidadeDeItens, "field 'textoQuantidadeItens'", TextView.class);
      target.textoSaldo = finder.findRequiredViewAsType(source, R.id.textoSaldo, "field 'textoSaldo'", TextView.class);
      target.textoObservacao = finder.findRequiredViewAsType(source, R.id.observacoes, "field 'textoObservacao'", TextView.class);
      target.textoTotalPedidoComImposto = finder.findRequiredViewAsType(source, R.id.textoTotalPedidoComImposto, "field 'textoTotalPedidoComImposto'", TextView.class);
      target.labelTotalPedidoComImposto = finder.findRequiredViewAsType(source, R.id.labelTotalPedidoComImposto, "field 'labelTotalPedidoComImposto'", TextView.class);
      target.filtroFornecedor = finder.findRequiredViewAsType(source, R.id.spinnerListaFornecedores, "field 'filtroFornecedor'", Spinner.class);
      target.filtroGruposDeMercadoria = finder.findRequiredViewAsType(source, R.id.spinnerListaGruposDeMercadoria, "field 'filtroGruposDeMercadoria'", Spinner.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call fails here, because the first one nulled the target at the end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Each field bound in the constructor is nulled here, in the same order, so the activity
      // keeps no view references after unbinding.
      target.toolbar = null;
      target.listaCondicoesDeVenda = null;
      target.listaFormasPagamento = null;
      target.listaTipoVenda = null;
      target.listaNatureza = null;
      target.layoutNatureza = null;
      target.listaProdutos = null;
      target.botaoLimpar = null;
      target.botaoFiltro = null;
      target.textoCriterio = null;
      target.botaoSalvar = null;
      target.textoTotalPedido = null;
      target.textoMercadorias = null;
      target.textoQuantidadeItens = null;
      target.textoSaldo = null;
      target.textoObservacao = null;
      target.textoTotalPedidoComImposto = null;
      target.labelTotalPedidoComImposto = null;
      target.filtroFornecedor = null;
      target.filtroGruposDeMercadoria = null;

      // Clearing the reference is what arms the guard against a repeated unbind.
      this.target = null;
    }
  }
}
