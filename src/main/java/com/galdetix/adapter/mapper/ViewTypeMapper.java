package com.galdetix.adapter.mapper;

/**
 * A class providing a mapping strategy between a custom data type and
 * a {@link android.support.v7.widget.RecyclerView.ViewHolder} view type.
 * This is useful to decouple the data from the view, so that we can
 * maintain a clean separation of the two.
 *
 * @param <E>    plugin model type
 */
public interface ViewTypeMapper<E> {

    /**
     * If no results are currently matched with the provided item this should return no match.
     * The integer 0 is reserved to represent this.
     */
    int NO_MATCH = 0;

    /**
     * @param item to determine the type
     *
     * @return view type
     */
    int getViewType(E item);
}
