package com.galdetix.app.presenter;

/**
 * a {@link PresenterFactory} provides a way to bind presenters to views
 */
public interface PresenterFactory {

    /**
     * Bind the given object.
     * @param object the object to be bound
     */
    void bind(Object object);
}
