package com.galdetix.adapter.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Basic implementation {@link DataProvider} that directly wraps
 * the provided {@link List}.  This class will never emit changes,
 * so directly changing the underlying {@link List} passed in will
 * result in undetermined results,
 *
 * @param <E> data type
 */
public class ListDataProvider<E> extends BaseDataProvider<E> {

    /**
     * @see #ListDataProvider(List)
     */
    public static <E> ListDataProvider<E> from(List<E> list) {
        return new ListDataProvider<>(list);
    }

    /**
     * @see #ListDataProvider(List)
     */
    public static <E> ListDataProvider<E> from(E... items) {
        // Arrays.asList gives a fixed-size list backed by the array. Swaps write through to the
        // array.
        return new ListDataProvider<>(Arrays.asList(items));
    }

    private final List<E> items;

    /**
     * @param items underlying list of items to provider
     */
    public ListDataProvider(List<E> items) {
        Objects.requireNonNull(items, "List may not be null");
        // The caller's list is kept without a copy, so swap reorders the caller's list as well.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public E get(int position) {
        return items.get(position);
    }

    @Override
    public void swap(int fromPosition, int toPosition) {
        // Throws IndexOutOfBoundsException if either position is out of range. No listener is
        // notified.
        Collections.swap(items, fromPosition, toPosition);
    }

    // Listeners are not kept since this provider never emits changes
    @Override
    public void addListener(DataProviderListener listener) {}
}
