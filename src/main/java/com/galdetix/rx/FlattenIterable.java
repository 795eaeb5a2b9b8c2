package com.galdetix.rx;

import io.reactivex.ObservableTransformer;

/**
 * Emits the elements of each emitted iterable one by one.
 */
public final class FlattenIterable {

    private FlattenIterable() {
    }

    public static <T> ObservableTransformer<Iterable<T>, T> flatten() {
        return upstream -> upstream.concatMapIterable(iterable -> iterable);
    }
}
