package com.galdetix.rx;

import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Subscribes on a background scheduler and delivers on the main thread.
 */
public final class ScheduleSingle {

    private ScheduleSingle() {
    }

    public static <T> SingleTransformer<T, T> io() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
