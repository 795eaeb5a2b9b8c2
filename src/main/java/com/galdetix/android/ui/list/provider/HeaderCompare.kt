/*
 * Orders two header values by returning an Int; HeaderDelegate forwards compareHeaders to it.
 */
package com.galdetix.android.ui.list.provider

interface HeaderCompare<T> {
    fun compareHeaders(header1: T, header2: T): Int
}
