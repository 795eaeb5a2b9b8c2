package com.galdetix.adapter.factory;

import android.view.View;

import com.galdetix.adapter.util.ViewHolderUtils;
import com.galdetix.adapter.view.C4ViewHolder;
import com.galdetix.util.Preconditions;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Basic implementation of a {@link ViewHolderFactory} that inflates the provided {@link C4ViewHolder}
 * internally.  Allows for the caller to provide annotation too if it is setup.  The
 * {@link C4ViewHolder} must have a public constructor that takes only a {@link View}.
 *
 * @param <E> model type
 * @param <V> view holder type
 */
public class SimpleViewHolderFactory<E, V extends C4ViewHolder<E>> extends InflatingViewHolderFactory<E, V> {

    /**
     * @see #SimpleViewHolderFactory(Class)
     */
    public static <E, V extends C4ViewHolder<E>> SimpleViewHolderFactory<E, V> from(Class<V> viewHolderClass) {
        return new SimpleViewHolderFactory<>(viewHolderClass);
    }

    /**
     * @see #SimpleViewHolderFactory(int, Class)
     */
    public static <E, V extends C4ViewHolder<E>> SimpleViewHolderFactory<E, V> from(int layoutRes, Class<V> viewHolderClass) {
        return new SimpleViewHolderFactory<>(layoutRes, viewHolderClass);
    }

    private final Constructor<V> constructor;

    /**
     * @see #SimpleViewHolderFactory(int, Class)
     */
    public SimpleViewHolderFactory(Class<V> viewHolderClass) {
        // Takes the layout from @Layout. Without it, INVALID_LAYOUT makes create inflate the view
        // type as the layout.
        this(ViewHolderUtils.getLayoutRes(viewHolderClass, INVALID_LAYOUT), viewHolderClass);
    }

    public SimpleViewHolderFactory(int layoutRes, Class<V> viewHolderClass) {
        super(layoutRes);
        // Rejects a null class before reflecting on it.
        Preconditions.notNull(viewHolderClass);
        try {
            // getConstructor finds public constructors only, so the holder and its View
            // constructor must be public. A nested holder must be static, because an inner class
            // constructor also takes the outer instance.
            constructor = viewHolderClass.getConstructor(View.class);
        } catch (NoSuchMethodException e) {
            // Fails when the factory is built, not on the first bind.
            throw new IllegalArgumentException("C4ViewHolder must have a constructor that takes only a view instance", e);
        }
    }

    @Override
    protected V create(int viewType, View view) {
        try {
            // Every failure, including an exception thrown inside the holder's constructor,
            // becomes IllegalArgumentException with the cause attached.
            return constructor.newInstance(view);
        } catch (InstantiationException e) {
            throw new IllegalArgumentException("C4ViewHolder must have a constructor that takes only a view instance", e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("C4ViewHolder must have a constructor that takes only a view instance", e);
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException("C4ViewHolder must have a constructor that takes only a view instance", e);
        }
    }
}
