package com.galdetix.rx;

import io.reactivex.disposables.Disposable;

public final class DisposableHelper {

    private DisposableHelper() {
    }

    /** Disposes the disposable if there is one and it is not disposed yet. */
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
