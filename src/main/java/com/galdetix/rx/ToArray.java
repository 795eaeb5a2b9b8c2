/*
 * Writes each item into the array given at construction, at the next index, and on completion
 * emits that same array object. Slots past the last item keep whatever they held before.
 */
package com.galdetix.rx;

import io.reactivex.ObservableOperator;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Fills the given array with the items in order and emits it when the source completes.
 */
public final class ToArray<T> implements ObservableOperator<T[], T> {

    private final T[] array;

    public ToArray(T[] array) {
        this.array = array;
    }

    @Override
    public Observer<? super T> apply(Observer<? super T[]> downstream) {
        return new Observer<T>() {
            private int index;

            @Override
            public void onSubscribe(Disposable d) {
                downstream.onSubscribe(d);
            }

            @Override
            public void onNext(T value) {
                // The first item lands in slot 0, so on an array of length 3 a fourth item throws
                // ArrayIndexOutOfBoundsException here.
                array[index++] = value;
            }

            @Override
            public void onError(Throwable e) {
                downstream.onError(e);
            }

            @Override
            public void onComplete() {
                downstream.onNext(array);
                downstream.onComplete();
            }
        };
    }
}
