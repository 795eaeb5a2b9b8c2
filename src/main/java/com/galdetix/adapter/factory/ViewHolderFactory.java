package com.galdetix.adapter.factory;

import android.view.ViewGroup;

import com.galdetix.adapter.view.C4ViewHolder;

/**
 * Interface that provides a strategy for creating view holders.
 *
 * @param <E> is the model type that we want to use
 */
public interface ViewHolderFactory<E> {

    /**
     * Should create the view holder {@link C4ViewHolder} or sub class of that
     * implementation that can be bound by the {@link com.galdetix.adapter.C4Adapter}
     *
     * @param parent    parent view group that should inflate the new view
     * @param viewType  type of view that should be inflated, may be used as resource id
     * @return further view holder type
     */
    C4ViewHolder<E> create(ViewGroup parent, int viewType);
}
