package com.galdetix.adapter.data;

/**
 * {@link DataProvider} provides the dynamic model for the
 * {@link com.galdetix.adapter.C4Adapter}
 *
 * @param <E> type of data that this provider deals with
 */
public interface DataProvider<E> {

    void addListener(DataProviderListener dataProviderListener);
    void removeListener(DataProviderListener listener);

    /**
     * Swaps the items at two positions, each from 0 to getCount() - 1.
     */
    void swap(int fromPosition, int toPosition);

    E get(int position);
    int getCount();
}
