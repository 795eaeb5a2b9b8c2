/*
 * Cuts an Observable, Single or Completable short once the given lifecycle stream emits, for use
 * with compose(). Each stream type ends in its own way.
 */
package com.galdetix.android.lifecycle

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/**
 * Ends a stream when the lifecycle stream it is bound to emits.
 */
class LifecycleTransformer<T>(private val lifecycle: Observable<*>) :
    ObservableTransformer<T, T>, SingleTransformer<T, T>, CompletableTransformer {

    override fun apply(upstream: Observable<T>): ObservableSource<T> = upstream.takeUntil(lifecycle)

    /**
     * A Single cannot end without a value, so when the lifecycle emits first it ends with an error
     * (a CancellationException) instead.
     */
    override fun apply(upstream: Single<T>): SingleSource<T> = upstream.takeUntil(lifecycle.firstOrError())

    /**
     * The first source to finish wins. If the lifecycle's first event comes first, it is turned
     * into a completion, which completes the result and disposes the upstream.
     */
    override fun apply(upstream: Completable): CompletableSource =
        Completable.ambArray(upstream, lifecycle.firstElement().ignoreElement())
}
