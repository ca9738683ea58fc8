/*
 * Butter Knife view binder for TitulosFragment. bind creates an InnerUnbinder, whose constructor
 * finds the two title lists, the two total labels and the tab host in the source and assigns each
 * to the fragment field of the same name. unbind sets those five fields back to null.
 */
package br.com.nx.presentation.view.fragments;

import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.nx.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class TitulosFragment$$ViewBinder<T extends TitulosFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TitulosFragment> implements Unbinder {
    /**
     * Holds the fragment until unbind. A null value marks the bindings as already cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails if the id is missing or its view has another type, so layout
      // ids and field types must agree. The quoted field name goes into that error.
      target.vencidos = finder.findRequiredViewAsType(source, R.id.listaTitulosVencidos, "field 'vencidos'", ListView.class);
      target.aVencer = finder.findRequiredViewAsType(source, R.id.listaTitulosNaoVencidos, "field 'aVencer'", ListView.class);
      target.totalVencidos = finder.findRequiredViewAsType(source, R.id.txtTotalVencidos, "field 'totalVencidos'", TextView.class);
      target.totalAVencer = finder.findRequiredViewAsType(source, R.id.txtTotalAVencer, "field 'totalAVencer'", TextView.class);
      target.m_TabHost = finder.findRequiredViewAsType(source, android.R.id.tabhost, "field 'm_TabHost'", TabHost.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one ends by clearing target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vencidos = null;
      target.aVencer = null;
      target.totalVencidos = null;
      target.totalAVencer = null;
      target.m_TabHost = null;

      this.target = null;
    }
  }
}
