/*
 * Ignores every selection change and reports every item as unselected, so it keeps no selection
 * state and posts no events.
 */
package com.galdetix.android.ui.list.provider

class NoSelectionProvider<T : Any> : SelectionProviderImpl<T>() {
    override fun isSelected(item: T): Boolean = false

    override fun toggle(item: T) {}

    override fun clearSelected() {
    }

    override fun setSelected(item: T) {
    }

    override fun setSelected(items: List<T>) {
    }

    override fun addSelected(item: T) {
    }

    override fun removeSelected(item: T) {
    }
}
