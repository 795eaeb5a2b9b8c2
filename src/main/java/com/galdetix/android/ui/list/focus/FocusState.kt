/*
 * Holds a focus path of indices, one per nesting level, plus an item id; stepIn adds a level,
 * stepUpdate sets the deepest one and stepOut drops it.
 */
package com.galdetix.android.ui.list.focus

import com.galdetix.android.ui.list.misc.NO_ID

/**
 * Object holding current focus state data
 */
class FocusState {
    var indices: IntArray = IntArray(0)
    var itemId: Long = NO_ID.toLong()

    fun clearState() {
        itemId = NO_ID.toLong()
        indices = IntArray(0)
    }

    fun stepUpdate(index: Int) {
        indices[indices.size-1] = index
    }

    fun stepIn() {
        indices = indices.copyOf(indices.size + 1)
        indices[indices.size-1] = 0
    }

    fun stepOut() {
        indices = indices.copyOf(Math.max(0, indices.size - 1))
    }

    fun setFrom(focusState: FocusState) {
        itemId = focusState.itemId
        // The array is shared, so a stepUpdate on either state changes both until one of them
        // copies it.
        indices = focusState.indices
    }
}
