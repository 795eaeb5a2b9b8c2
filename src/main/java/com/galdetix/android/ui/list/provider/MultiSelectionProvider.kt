/*
 * Holds the selected items in a list and matches them with the comparator's areItemsTheSame rather
 * than equals. Only toggle reports changes, by posting a SelectionEvent with the item and its new
 * state; the other setters change the list without posting.
 */
package com.galdetix.android.ui.list.provider

import com.galdetix.android.ui.list.event.SelectionEvent

class MultiSelectionProvider<T : Any>(val comparator: ItemComparator<T>) : SelectionProviderImpl<T>() {
    private val selected: MutableList<T> = mutableListOf<T>()

    var selectedItems: List<T>
        get() = selected
        set(value) {
            // Copying first keeps assigning selectedItems to itself from emptying the list, since
            // the getter returns the backing list.
            val items = value.toList()
            selected.clear()
            selected += items
        }

    override fun isSelected(item: T): Boolean {
        return selected.any {
            comparator.areItemsTheSame(it, item)
        }
    }

    override fun toggle(item: T) {
        val itemToToggle = selected.find {
            comparator.areItemsTheSame(it, item)
        }
        if(itemToToggle != null) {
            // The stored match is removed, which may be a different instance from the item passed
            // in.
            selected.remove(itemToToggle)
            post(
                SelectionEvent(
                    item,
                    false
                )
            )
            return
        }

        selected.add(item)
        post(
            SelectionEvent(
                item,
                true
            )
        )
    }

    override fun clearSelected() {
        selected.clear()
    }

    override fun setSelected(item: T) {
        clearSelected()
        selected.add(item)
    }

    override fun setSelected(items: List<T>) {
        clearSelected()
        selected.addAll(items)
    }

    override fun addSelected(item: T) {
        selected.add(item)
    }

    override fun removeSelected(item: T) {
        selected.remove(item)
    }
}
