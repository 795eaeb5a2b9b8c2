/*
 * Holds an ordered list of decorators and one decorated object, and passes bind and unbind on to
 * every decorator in list order. The object counts as bound while the stored reference is
 * non-null. The list also provides iteration, indexed access and lookup by class.
 */
package com.galdetix.app.decorator;

import com.galdetix.util.Preconditions;

import java.util.Iterator;
import java.util.List;

public class BaseDecorators<D, T extends Decorator<D>>
        implements Decorators<D, T> {

    private D decorated;
    protected final List<T> decorators;

    public BaseDecorators(List<T> decorators) {
        this.decorators = Preconditions.notNull(decorators, "decorators == null");
    }

    @Override
    public void bind(D decorated) {
        this.decorated = decorated;

        for (T decorator : decorators) {
            decorator.bind(decorated);
        }
    }

    @Override
    public void unbind() {
        decorated = null;

        for (T decorator : decorators) {
            decorator.unbind();
        }
    }

    @Override
    public boolean isBound() {
        return decorated != null;
    }

    @Override
    public D decorated() {
        return decorated;
    }

    @Override
    public int getCount() {
        return decorators.size();
    }

    @Override
    public T decoratorAt(int index) {
        return decorators.get(index);
    }

    @Override
    public Iterator<T> iterator() {
        return decorators.iterator();
    }

    @Override
    public T findDecorator(Class<? extends T> decorator) {
        for (T decorators : this) {
            if (decorator.isInstance(decorators)) {
                return decorators;
            }
        }
        return null;
    }

}
