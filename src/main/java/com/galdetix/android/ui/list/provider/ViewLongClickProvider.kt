package com.galdetix.android.ui.list.provider

import com.galdetix.android.ui.list.view.C4ListViewHolder
import io.reactivex.Observable

/**
 * An interface that provides objects with long clicking capabilities
 */
interface ViewLongClickProvider<T> {

    /**
     * Emits the view holder that was long clicked.
     */
    val longClicks: Observable<C4ListViewHolder<T>>

    /**
     * Called for each holder that should report long clicks.
     */
    fun setOnLongClick(vh: C4ListViewHolder<T>)

}
