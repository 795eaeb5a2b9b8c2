/*
 * Builds LifecycleTransformers from a stream of lifecycle events. They end either at one fixed
 * event or at the event that closes whatever state the first event seen marks.
 */
package com.galdetix.android.lifecycle

import android.arch.lifecycle.Lifecycle
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

/**
 * [LifecycleTransformer]s bound to a stream of lifecycle events.
 */
object RxLifecycle {

    /** Ends at the event that closes the lifecycle state current when subscribed (resume ends at pause, …). */
    @JvmStatic
    fun <T> bindLifecycle(lifecycle: Observable<Lifecycle.Event>): LifecycleTransformer<T> {
        // share gives both branches one subscription to the lifecycle, so the first event fixes
        // the closing event and skip(1) compares later events against it.
        val shared = lifecycle.share()
        // Example: a first event of ON_RESUME maps to ON_PAUSE. A later ON_PAUSE makes the pair
        // true, the filter passes it, and the bound stream ends. Every other event gives false and
        // is dropped.
        return LifecycleTransformer(
            Observable.combineLatest(shared.take(1).map { closing(it) }, shared.skip(1),
                BiFunction<Lifecycle.Event, Lifecycle.Event, Boolean> { end, event -> event == end })
                .filter { it })
    }

    @JvmStatic
    fun <T> bindUntilEvent(lifecycle: Observable<Lifecycle.Event>, event: Lifecycle.Event): LifecycleTransformer<T> =
        LifecycleTransformer(lifecycle.filter { it == event })

    /**
     * ON_STOP, ON_DESTROY and any other event map to ON_DESTROY.
     */
    private fun closing(event: Lifecycle.Event): Lifecycle.Event = when (event) {
        Lifecycle.Event.ON_CREATE -> Lifecycle.Event.ON_DESTROY
        Lifecycle.Event.ON_START -> Lifecycle.Event.ON_STOP
        Lifecycle.Event.ON_RESUME -> Lifecycle.Event.ON_PAUSE
        Lifecycle.Event.ON_PAUSE -> Lifecycle.Event.ON_STOP
        else -> Lifecycle.Event.ON_DESTROY
    }
}
