/*
 * Butter Knife view binder for ViewMetasGeralFragment. bind hands the target and the source to an
 * InnerUnbinder. Its constructor finds the period dates, the sales goal value, achieved value,
 * percentage and progress bar, and the customer goal value, customers reached, percentage and
 * progress bar. Each one is assigned to the matching fragment field. unbind sets the same ten
 * fields back to null and drops the target.
 */
package br.com.nx.presentation.view.fragments;

import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.nx.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ViewMetasGeralFragment$$ViewBinder<T extends ViewMetasGeralFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ViewMetasGeralFragment> implements Unbinder {
    /**
     * Holds the fragment until unbind. A null value marks the bindings as cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup requires the id to exist in the source with the stated view type. Otherwise it
      // fails, naming the quoted field.
      target.dataInicial = finder.findRequiredViewAsType(source, R.id.dataInicial, "field 'dataInicial'", TextView.class);
      target.dataFinal = finder.findRequiredViewAsType(source, R.id.dataFinal, "field 'dataFinal'", TextView.class);
      target.valorMeta = finder.findRequiredViewAsType(source, R.id.valorMeta, "field 'valorMeta'", TextView.class);
      // Field names do not always follow the ids; for example, metaAtingida fills
      // valorMetaAtingida. The pairs here must match the fragment's @BindView annotations.
      target.valorMetaAtingida = finder.findRequiredViewAsType(source, R.id.metaAtingida, "field 'valorMetaAtingida'", TextView.class);
      target.porcentagemValorArtiginda = finder.findRequiredViewAsType(source, R.id.porcentagemAtingida, "field 'porcentagemValorArtiginda'", TextView.class);
      target.progressoMeta = finder.findRequiredViewAsType(source, R.id.progressoMeta, "field 'progressoMeta'", ProgressBar.class);
      target.valorMetaCliente = finder.findRequiredViewAsType(source, R.id.valorMetaCliente, "field 'valorMetaCliente'", TextView.class);
      target.valorMetaClienteAtingida = finder.findRequiredViewAsType(source, R.id.metaAtingidaClientes, "field 'valorMetaClienteAtingida'", TextView.class);
      target.porcentagemAntigindaCliente = finder.findRequiredViewAsType(source, R.id.porcentagemAtingidaCliente, "field 'porcentagemAntigindaCliente'", TextView.class);
      target.progressoMetaCliente = finder.findRequiredViewAsType(source, R.id.progressoMetaCliente, "field 'progressoMetaCliente'", ProgressBar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind twice throws, since the first call cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Only the fields set in the constructor are cleared, so these ten lines must stay in step
      // with the ten lookups above.
      target.dataInicial = null;
      target.dataFinal = null;
      target.valorMeta = null;
      target.valorMetaAtingida = null;
      target.porcentagemValorArtiginda = null;
      target.progressoMeta = null;
      target.valorMetaCliente = null;
      target.valorMetaClienteAtingida = null;
      target.porcentagemAntigindaCliente = null;
      target.progressoMetaCliente = null;

      this.target = null;
    }
  }
}
