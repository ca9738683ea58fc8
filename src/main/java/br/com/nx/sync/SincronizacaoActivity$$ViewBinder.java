/*
 * Assigns the views of SincronizacaoActivity for ButterKnife. bind returns an InnerUnbinder. Its
 * constructor looks up eleven views by resource id in source and stores each one in the matching
 * activity field. Its unbind sets those same fields back to null. The unbinder holds the target
 * until unbind, so unbind can succeed only once per bind.
 */
package br.com.nx.sync;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;

import br.com.nx.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class SincronizacaoActivity$$ViewBinder<T extends SincronizacaoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SincronizacaoActivity> implements Unbinder {
    protected T target;

    /**
     * findRequiredViewAsType throws if a view is missing or is not of the given class. The quoted
     * field name is the one named in that error, so the layout must supply every id listed here.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.botaoReceberDados = finder.findRequiredViewAsType(source, R.id.botaoReceber, "field 'botaoReceberDados'", Button.class);
      target.botaoEnviar = finder.findRequiredViewAsType(source, R.id.botaoEnviar, "field 'botaoEnviar'", Button.class);
      target.botaoSincronizar = finder.findRequiredViewAsType(source, R.id.Sincronizar, "field 'botaoSincronizar'", Button.class);
      target.botaoEnviarClientes = finder.findRequiredViewAsType(source, R.id.botaoEnviarclientes, "field 'botaoEnviarClientes'", Button.class);
      target.ultimaTransmissao = finder.findRequiredViewAsType(source, R.id.ultimaTransmissao, "field 'ultimaTransmissao'", TextView.class);
      target.ultimoRecebimento = finder.findRequiredViewAsType(source, R.id.ultimoRecebimento, "field 'ultimoRecebimento'", TextView.class);
      target.bloqueioEnvio = finder.findRequiredViewAsType(source, R.id.bloqueioEnvio, "field 'bloqueioEnvio'", TextView.class);
      target.bloqueioRecebimento = finder.findRequiredViewAsType(source, R.id.bloqueioRecebimento, "field 'bloqueioRecebimento'", TextView.class);
      target.labelBloqueioEnvio = finder.findRequiredViewAsType(source, R.id.labelBloquieoEnvio, "field 'labelBloqueioEnvio'", TextView.class);
      target.labelBloqueioRecebimento = finder.findRequiredViewAsType(source, R.id.labelBloquieoRecebimento, "field 'labelBloqueioRecebimento'", TextView.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of passing
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.botaoReceberDados = null;
      target.botaoEnviar = null;
      target.botaoSincronizar = null;
      target.botaoEnviarClientes = null;
      target.ultimaTransmissao = null;
      target.ultimoRecebimento = null;
      target.bloqueioEnvio = null;
      target.bloqueioRecebimento = null;
      target.labelBloqueioEnvio = null;
      target.labelBloqueioRecebimento = null;
      target.toolbar = null;

      // Clearing the reference releases the activity and makes any repeated call fail the check
      // above.
      this.target = null;
    }
  }
}
