/*
 * Turns a view's window attach and detach callbacks into lifecycle events, so transformers can
 * bind work to a view the way they bind to an Activity or Fragment. Attaching emits ON_RESUME,
 * detaching emits ON_PAUSE, and no other event is ever emitted.
 */
package com.galdetix.android.lifecycle

import android.arch.lifecycle.Lifecycle
import android.view.View
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class RxViewObserver(owner: View) : View.OnAttachStateChangeListener {
    val subject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    init {
        owner.addOnAttachStateChangeListener(this)
    }

    fun <T> bindToLifecycle(): LifecycleTransformer<T> {
        return RxLifecycle.bindLifecycle(subject)
    }

    fun <T> bindUntilEvent(event: Lifecycle.Event): LifecycleTransformer<T> {
        return RxLifecycle.bindUntilEvent(subject, event)
    }

    /**
     * Ignores the subject and wraps whatever observable is passed in.
     */
    fun <T, R> bind(lifecycle: Observable<R>): LifecycleTransformer<T> {
        return LifecycleTransformer(lifecycle)
    }

    override fun onViewDetachedFromWindow(v: View) {
        subject.onNext(Lifecycle.Event.ON_PAUSE)
    }

    override fun onViewAttachedToWindow(v: View) {
        subject.onNext(Lifecycle.Event.ON_RESUME)
    }

}
