/*
 * Lets list items be matched by identity, compared by content, and ordered.
 */
package com.galdetix.android.ui.list

interface C4ListEntry {
    fun sameItemAs(entry: C4ListEntry): Boolean
    fun sameContentAs(entry: C4ListEntry): Boolean
    fun compareTo(entry: C4ListEntry): Int
}
