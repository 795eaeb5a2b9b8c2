/*
 * Keeps at most one selected item and posts a SelectionEvent on each change. Toggling the selected
 * item deselects it, and toggling any other item moves the selection there.
 */
package com.galdetix.android.ui.list.provider

import com.galdetix.android.ui.list.event.SelectionEvent

class SingleSelectionProvider<T : Any>(
    val comparator: ItemComparator<T>
) : SelectionProviderImpl<T>() {

    private var selectedItem: T? = null
        set(value) {
            // From empty, a non-null value is stored and posted as selected. Otherwise the
            // previous item is posted as deselected. The new item is then dropped if the
            // comparator calls it the same item; if not, it is posted as selected.
            val previous = field
            if (field == null) {
                field = value
                field?.let {
                    post(SelectionEvent(it, true))
                }
            } else {
                field = value
                previous?.let {
                    post(SelectionEvent(it, false))
                    field?.let {
                        if (comparator.areItemsTheSame(it, previous)) {
                            field = null
                        } else {
                            post(SelectionEvent(it, true))
                        }
                    }
                }
            }
        }

    override fun clearSelected() {
        selectedItem = null
    }

    override fun toggle(item: T) {
        selectedItem = item
    }

    override fun isSelected(item: T): Boolean {
        return selectedItem?.let { selected ->
            item == selected
        } ?: false
    }

    override fun setSelected(item: T) {
        // The == guard keeps a repeat of the selected item from reaching the setter's deselect
        // branch. isSelected also compares with ==, not the comparator.
        if (item == selectedItem) {
            return
        }

        selectedItem = item
    }

    override fun addSelected(item: T) {
        setSelected(item)
    }

    override fun removeSelected(item: T) {
        if (item == selectedItem) {
            selectedItem = null
        }
    }

    override fun setSelected(items: List<T>) {
        // multiple selection is not supported here
    }
}
