/*
 * Gathers the string form of every item into one buffer and emits it as a single string once the
 * source completes, while errors pass straight down with nothing emitted. Each apply call, which
 * means each subscription made through lift, gets its own buffer and first flag.
 */
package com.galdetix.rx;

import io.reactivex.ObservableOperator;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Joins the string values of all items into one string, emitted when the source completes.
 */
public final class Join implements ObservableOperator<String, Object> {

    private final String separator;

    public Join() {
        this(",");
    }

    public Join(String separator) {
        this.separator = separator;
    }

    @Override
    public Observer<? super Object> apply(Observer<? super String> downstream) {
        return new Observer<Object>() {
            private final StringBuilder joined = new StringBuilder();
            private boolean first = true;

            @Override
            public void onSubscribe(Disposable d) {
                downstream.onSubscribe(d);
            }

            @Override
            public void onNext(Object value) {
                // The separator goes before every item but the first, so 1, 2, 3 with "," give
                // "1,2,3". A source with no items still emits "" on completion.
                if (!first) {
                    joined.append(separator);
                }
                first = false;
                joined.append(value);
            }

            @Override
            public void onError(Throwable e) {
                downstream.onError(e);
            }

            @Override
            public void onComplete() {
                downstream.onNext(joined.toString());
                downstream.onComplete();
            }
        };
    }
}
