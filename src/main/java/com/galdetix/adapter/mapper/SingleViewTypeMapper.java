package com.galdetix.adapter.mapper;

import com.galdetix.adapter.util.ViewHolderUtils;
import com.galdetix.adapter.view.C4ViewHolder;

/**
 * {@link ViewTypeMapper} that maps any model to a specific view type.
 *
 * @param <E> model type
 */
public class SingleViewTypeMapper<E> implements ViewTypeMapper<E> {

    /**
     * @see #SingleViewTypeMapper(int)
     */
    public static <E> SingleViewTypeMapper<E> from(Class<? extends C4ViewHolder<E>> viewHolderClass) {
        // Uses @ViewType, else @Layout, else 1. With only @Layout, the view type equals the layout
        // id the factory inflates.
        int viewType = ViewHolderUtils.getViewType(viewHolderClass, DEFAULT_VIEW_TYPE);
        return new SingleViewTypeMapper<>(viewType);
    }

    /**
     * Non-zero because 0 is reserved for NO_MATCH.
     */
    private static final int DEFAULT_VIEW_TYPE = 1;

    private final int viewType;

    /**
     * @param viewType type of view that shall always be returned
     */
    public SingleViewTypeMapper(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getViewType(E item) {
        // The same for every item, null included.
        return viewType;
    }
}
