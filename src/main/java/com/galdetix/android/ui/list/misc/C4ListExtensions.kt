/*
 * Adds collection-style helpers to SortedList, which is not Iterable, by walking indices 0 until
 * size() with get, plus a copy helper for List.
 */
package com.galdetix.android.ui.list.misc

import android.support.v7.util.SortedList
import java.util.ArrayList

fun <T: Any> SortedList<T>.forEach(action: (item: T) -> Unit) {
    repeat(times = size()) {
        action.invoke(get(it))
    }
}

/**
 * Stops at the first match, and an empty list gives false.
 */
fun <T> SortedList<T>.any(predicate: (item: T) -> Boolean): Boolean {
    repeat(times = size()) {
        if (predicate.invoke(get(it))) {
            return true
        }
    }
    return false
}

fun <T> SortedList<T>.filter(predicate: (item: T) -> Boolean): List<T> {
    return filterTo(ArrayList(), predicate)
}

/**
 * Appends matches in sorted order and returns the same destination, which lets filter pass a fresh
 * ArrayList.
 */
fun <T, C : MutableCollection<in T>> SortedList<T>.filterTo(destination: C, predicate: (item: T) -> Boolean): C {
    repeat(times = size()) {
        val item = get(it)
        if (predicate.invoke(item)) {
            destination.add(item)
        }
    }
    return destination
}

fun <T> List<T>.mutableCopy(): MutableList<T> {
    val newList: ArrayList<T> = ArrayList()
    newList.addAll(this)
    return newList
}
