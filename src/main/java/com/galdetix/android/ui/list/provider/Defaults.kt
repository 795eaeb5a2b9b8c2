/*
 * Supplies no-op item and header comparison parts, used when a caller gives none.
 */
package com.galdetix.android.ui.list.provider

object Defaults {
    fun <T> defaultItemCompare(): ItemCompare<T> {
        return object : ItemCompare<T> {
            override fun compare(item1: T, item2: T): Int {
                // Every pair ranks equal, so sorting puts no order among the items.
                return 0
            }
        }
    }

    fun <T> defaultItemEquals(): ItemEquals<T> {
        return object : ItemEquals<T> {
            override fun areItemsTheSame(item1: T, item2: T): Boolean {
                // Identity is plain equals(), so two equal instances count as one item.
                return item1 == item2
            }
        }
    }

    fun <T> defaultItemContentEquals(): ItemContentEquals<T> {
        return object : ItemContentEquals<T> {
            override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
                // Always false, so every update of an item is treated as a content change.
                return false
            }
        }
    }

    fun <T> defaultHeaderCompare(): HeaderCompare<T> {
        return object : HeaderCompare<T> {
            override fun compareHeaders(header1: T, header2: T): Int {
                return 0
            }
        }
    }
}
