package com.galdetix.app.decorator;

/**
 * A collection of {@link Decorator}'s for {@link D decorated}. Each decorator
 * is expected to decorate an instance of {@link D decorated}.
 *
 * @param <D>
 *            The decorated type
 * @param <T>
 *            The decorator type which can be an
 *            {@link com.galdetix.app.decorator.activity.ActivityDecorator}'s
 */
public interface Decorators<D, T extends Decorator<D>> extends Decorator<D>,
        Iterable<T> {

    /**
     * Return the decorator count
     *
     * @return The number of decorators
     */
    int getCount();

    /**
     * Returns the decorator at the <code>index</code> position.
     *
     * @param index
     * @return The decorator at <code>index</code> position
     */
    T decoratorAt(int index);

    /**
     * Find a specific <code>decoratorClass</code> instance or null if not
     * found.
     *
     * @param decoratorClass
     * @return The decorator instance or null if not found
     */
    T findDecorator(Class<? extends T> decoratorClass);
}
