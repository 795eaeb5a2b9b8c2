/*
 * Decides whether two values are the same item; ItemDelegate forwards areItemsTheSame to it.
 */
package com.galdetix.android.ui.list.provider

interface ItemEquals<T> {
    fun areItemsTheSame(item1: T, item2: T): Boolean
}
