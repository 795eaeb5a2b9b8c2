package com.galdetix.app.decorator;

/**
 * Contract for an object that adds behaviour to one decorated instance, from bind until unbind.
 */
public interface Decorator<D> {

    /**
     * Bind a decorated object to the decorator.
     *
     * @param decorated The object to decorate
     */
    void bind(D decorated);

    /**
     * Unbind the decorated object.
     */
    void unbind();

    /**
     * Returns true if this is bound to a decorated object.
     *
     * @return true if this is bound, otherwise false.
     */
    boolean isBound();

    /**
     * Returns the decorated object.
     *
     * @return The decorated object.
     */
    D decorated();

}
