package com.galdetix.android.ui.list.provider

import com.galdetix.android.ui.list.view.C4ListViewHolder
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * This is a ViewClickProvider that will provide the user
 * all of the clicks of their
 * viewholders via the clicks Observable.
 *
 * To use it on a viewholder, you
 * <pre>
 *     eventProvider.setOnClick(vh)
 * </pre>
 *
 * You can react to the clicks by
 * <pre>
 *     eventProvider.clicks.subscribe {
 *          ... do something with it
 *     }
 * </pre>
 *
 * A click can also be posted manually
 * <pre>
 *      eventProvider.postOnClick(vh)
 * </pre>
 */
open class ItemViewClickProvider<T> : ViewClickProvider<T> {
    /**
     * A PublishSubject only delivers clicks emitted after subscribing; earlier clicks are not
     * replayed.
     */
    private val subject : PublishSubject<C4ListViewHolder<T>> = PublishSubject.create<C4ListViewHolder<T>>()
    override val clicks: Observable<C4ListViewHolder<T>> = subject

    fun postOnClick(vh: C4ListViewHolder<T>) {
        subject.onNext(vh)
    }

    override fun setOnClick(vh: C4ListViewHolder<T>) {
        // Replaces any click listener already set on the item view.
        vh.itemView.setOnClickListener {
            postOnClick(vh)
        }
    }
}
