/*
 * Reports whether an old and a new item hold the same content.
 */
package com.galdetix.android.ui.list.provider

interface ItemContentEquals<T> {
    fun areContentsTheSame(oldItem: T, newItem: T): Boolean
}
