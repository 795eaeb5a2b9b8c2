package com.galdetix.adapter.data;

public interface DataProviderListener {
    /**
     * A listener that will be notified when the data set has
     * changed in some fashion.
     */
    void onDataSetChanged();

    /**
     * Will notify an adapter that the data has been inserted at
     * the specified location.
     *
     * @param position that was inserted to.
     */
    void onItemInserted(int position);

    /**
     * Will notify an adapter that the item at the specified position has been removed.
     */
    void onItemRemoved(int position);
}
