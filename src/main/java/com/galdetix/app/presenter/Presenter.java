package com.galdetix.app.presenter;

/**
 * A {@link Presenter} allows views to be attached and detached.
 *
 * @param <V> the type of the views that are allowed to be attached
 */
public interface Presenter<V> {
    /**
     * Called when a new valid view has taken over.
     * @param view the newly attached view
     */
    void takeView(V view);

    /**
     * Called when the view this presenter was tracking is no longer valid.
     */
    void dropView();
}
