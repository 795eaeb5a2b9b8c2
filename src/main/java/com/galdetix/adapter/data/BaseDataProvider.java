package com.galdetix.adapter.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Basic implementation of {@link DataProvider} that provides the notifying of all of the
 * adapter listeners.  This class also provides {@link #notifyDataSetChanged()} and
 * {@link #notifyItemAdded(int)} for the user to select one or the other depending on the
 * modification being applied to the data.  As a convenience a user may simply use
 * {@link #notifyDataSetChanged()} for all modifications, but this is not recommended.
 *
 * @param <E> data type
 */
public abstract class BaseDataProvider<E> implements DataProvider<E> {

    /**
     * Kept in registration order. Adding the same listener twice means two calls per event, and
     * remove drops one occurrence.
     */
    private final List<DataProviderListener> listeners = new ArrayList<>();

    @Override
    public void addListener(DataProviderListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(DataProviderListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners must not add or remove listeners inside a callback, or the ArrayList iterator
     * throws ConcurrentModificationException.
     */
    protected void notifyDataSetChanged() {
        for (DataProviderListener listener : listeners) {
            listener.onDataSetChanged();
        }
    }

    protected void notifyItemAdded(int position) {
        for (DataProviderListener listener : listeners) {
            listener.onItemInserted(position);
        }
    }
}
