package com.galdetix.android.ui.list.event

/**
 * Event to pass to consumer implementations when selection state changes.
 * [item] - item whose selection state changed
 * [isSelected] - true if item was selected, false if deselected
 */
data class SelectionEvent<T>(
    val item: T,
    val isSelected: Boolean
)
