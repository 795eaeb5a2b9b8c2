package com.galdetix.app.presenter;

/**
 * A {@link Presenter} that keeps the view it was given until it is dropped.
 *
 * @param <V> the type of the views that are allowed to be attached
 */
public abstract class BasePresenter<V> implements Presenter<V> {

    protected V view;

    @Override
    public void takeView(V view) {
        this.view = view;
    }

    @Override
    public void dropView() {
        this.view = null;
    }

    public boolean hasView() {
        return view != null;
    }
}
