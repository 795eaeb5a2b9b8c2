/*
 * Maps an item to its header value, or null when the item has none.
 */
package com.galdetix.android.ui.list.provider

interface HeaderProvider<T> {
    fun getHeaderFor(item: T): T?
}
