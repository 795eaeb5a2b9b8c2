package com.galdetix.android.ui.list.provider

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * @param T - the parent data type
 * @param E - the event type
 *
 * An abstract representation of an [ItemProvider] that is able to communicate more than items
 * into the context of an [Activity] lifecycle.
 *
 * This simple class provides a minimal [PublishSubject] to allow extenders to
 * push [E]s into the hierarchy within a known activity lifecycle.
 */
@Suppress("unused")
abstract class EventProvider<T, E : Any> {
	/**
	 * A PublishSubject replays nothing. Subscribers receive only events posted after they
	 * subscribe.
	 */
	private val subject = PublishSubject.create<E>()

	open fun getEvents(): Observable<E> {
		return subject
	}

	/**
	 * Protected, so only subclasses can emit events.
	 */
	protected fun post(event: E) {
		subject.onNext(event)
	}

	abstract fun toggle(item: T)
}
