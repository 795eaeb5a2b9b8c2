package com.galdetix.adapter.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdetix.adapter.view.C4ViewHolder;

/**
 * Provides the ability to inflate a model to a {@link C4ViewHolder}
 *
 * @param <E> model type
 * @param <V> view holder type
 */
public abstract class InflatingViewHolderFactory<E, V extends C4ViewHolder<E>> implements ViewHolderFactory<E> {

    /**
     * Marks that no layout was given, so the view type is inflated as a layout resource.
     */
    public static final int INVALID_LAYOUT = -1;

    private final int layoutRes;

    public InflatingViewHolderFactory() {
        this(INVALID_LAYOUT);
    }

    public InflatingViewHolderFactory(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public C4ViewHolder<E> create(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // With layoutRes 0 or -1, the view type itself is inflated, so the mapper must return
        // layout ids. attachToRoot is false because RecyclerView adds the view itself.
        return create(viewType, inflater.inflate(layoutRes > 0 ? layoutRes : viewType, parent, false));
    }

    /**
     * @return layout resource given to this factory, not positive if the view type is used instead
     */
    public int getLayoutRes() {
        return layoutRes;
    }

    protected abstract V create(int viewType, View view);
}
