/*
 * Tells whether a list entry is a section header rather than a regular item.
 */
package com.galdetix.android.ui.list.provider

interface HeaderCheck<T> {
	fun isHeader(item: T): Boolean
}
