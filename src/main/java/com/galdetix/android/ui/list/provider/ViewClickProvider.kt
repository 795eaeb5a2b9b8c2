package com.galdetix.android.ui.list.provider

import com.galdetix.android.ui.list.view.C4ListViewHolder
import io.reactivex.Observable

/**
 * An interface that provides objects with clicking capabilities
 */
interface ViewClickProvider<T> {

    /**
     * Emits the view holder that was clicked.
     */
    val clicks: Observable<C4ListViewHolder<T>>

    /**
     * Called for each holder that should report clicks.
     */
    fun setOnClick(vh: C4ListViewHolder<T>)

}
