/*
 * Orders two items by returning an Int; ItemDelegate forwards compare to it.
 */
package com.galdetix.android.ui.list.provider

interface ItemCompare<T> {
    fun compare(item1: T, item2: T): Int
}
