/*
 * Publishes long clicks on view holders through a PublishSubject, so subscribers receive only long
 * clicks made after they subscribe.
 */
package com.galdetix.android.ui.list.provider

import com.galdetix.android.ui.list.view.C4ListViewHolder
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ItemViewLongClickProvider<T> : ViewLongClickProvider<T>{
    private val subject : PublishSubject<C4ListViewHolder<T>> = PublishSubject.create<C4ListViewHolder<T>>()

    override val longClicks: Observable<C4ListViewHolder<T>> = subject

    fun postOnLongClick(vh: C4ListViewHolder<T>) {
        subject.onNext(vh)
    }

    override fun setOnLongClick(vh: C4ListViewHolder<T>) {
        vh.itemView.setOnLongClickListener {
            postOnLongClick(vh)
            // Returning true marks the long click as consumed, so no ordinary click follows it.
            true
        }
    }
}
