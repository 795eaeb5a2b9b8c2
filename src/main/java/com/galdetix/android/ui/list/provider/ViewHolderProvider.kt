package com.galdetix.android.ui.list.provider

import android.view.ViewGroup
import com.galdetix.android.ui.list.view.C4ListViewHolder

/**
 * An interface that describes objects that should create list view holders.
 */
interface ViewHolderProvider {

    /**
     * viewType is the value ViewTypeProvider.getViewType gives for the entry.
     */
    fun createViewHolder(parent: ViewGroup, viewType: Int): C4ListViewHolder<*>

}
