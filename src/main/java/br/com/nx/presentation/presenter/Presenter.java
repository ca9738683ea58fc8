/*
 * Lifecycle contract for presenters of a given view type: attach a view, then resume, pause and
 * destroy.
 */
package br.com.nx.presentation.presenter;

import android.support.annotation.NonNull;

import br.com.nx.presentation.view.View;

public interface Presenter<T extends View>{

    void attachView(@NonNull T view);

    void resume();

    void pause();

    void destroy();


}
