/*
 * Turns a header item into the title text shown for it.
 */
package com.galdetix.android.ui.list

interface HeaderTitleProvider<T> {
    fun getTitleForHeader(headerItem: T): String
}
