package com.galdetix.android.lifecycle

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Publishes the lifecycle events of a [LifecycleOwner] and provides [LifecycleTransformer]s bound to them,
 * so classes that cannot hold a reference to an Activity or a Fragment can still follow its lifecycle.
 * Stops observing the owner once it is destroyed.
 */
class RxLifecycleObserver(private val owner: LifecycleOwner) : GenericLifecycleObserver {
    /**
     * BehaviorSubject replays the latest event, so a transformer bound after a state change still
     * starts from the owner's current state.
     */
    val subject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    init {
        owner.lifecycle.addObserver(this)
    }

    fun <T> bindToLifecycle(): LifecycleTransformer<T> {
        return RxLifecycle.bindLifecycle(subject)
    }

    fun <T> bindUntilEvent(event: Lifecycle.Event): LifecycleTransformer<T> {
        return RxLifecycle.bindUntilEvent(subject, event)
    }

    fun <T, R> bind(lifecycle: Observable<R>): LifecycleTransformer<T> {
        return LifecycleTransformer(lifecycle)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        subject.onNext(event)
        // The event is emitted before the observer is removed, so subscribers still receive
        // ON_DESTROY. No event follows it.
        if (event == Lifecycle.Event.ON_DESTROY) {
            owner.lifecycle.removeObserver(this)
        }
    }
}
