package com.galdetix.api;

import java.util.Iterator;
import java.util.List;

/**
 * A service reply that is a list of entries and can be walked with for-each.
 */
public class ServiceIterable<T> implements Iterable<T> {
    private final List<T> items;

    public ServiceIterable(List<T> items) {
        this.items = items;
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }
}
