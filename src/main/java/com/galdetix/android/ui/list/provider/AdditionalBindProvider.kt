package com.galdetix.android.ui.list.provider

import com.galdetix.android.ui.list.view.C4ListViewHolder

/**
 * Provider for additional binding work on the views of a [C4ListViewHolder]
 * for the given position and item.
 */
interface AdditionalBindProvider<T> {
    fun additionalBind(holder: C4ListViewHolder<T>, position: Int, item: T)
}
