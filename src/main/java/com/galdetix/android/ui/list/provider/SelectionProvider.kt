/*
 * Contract for reading and changing which items of type T count as selected.
 */
package com.galdetix.android.ui.list.provider

interface SelectionProvider<T> {

    fun setSelected(item: T)

    fun setSelected(items: List<T>)

    fun addSelected(item: T)

    fun removeSelected(item: T)

    fun clearSelected()

    fun isSelected(item: T): Boolean
}
