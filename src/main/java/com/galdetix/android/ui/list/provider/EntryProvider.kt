/*
 * Contract for a list store that an adapter reads through get and size. It offers lookup, add,
 * update and removal operations, and two ways to attach a listener for changes.
 */
package com.galdetix.android.ui.list.provider

import android.support.v7.util.ListUpdateCallback
import com.galdetix.android.ui.list.recycler.C4ListAdapter

@Suppress("unused")
interface EntryProvider<T : Any> {
	operator fun get(index: Int): T

	fun getIndexOf(entry: T): Int

	fun getIndexWhere(filter: (T) -> Boolean): Int

	fun getWhere(filter: (T) -> Boolean): T?

	fun getAllWhere(filter: (T) -> Boolean): List<T>

	fun add(entry: T)

	fun update(entry: T)

	fun addAll(entries: List<out T>)

	fun removeAt(index: Int): T?

	fun setAll(entries: List<out T>)

	fun remove(entry: T): Boolean

	fun removeAll(entries: List<out T>)

	fun removeWhere(filter: (T) -> Boolean): List<T>

	fun clear()

	fun size(): Int

	/**
	 * The callback receives changes as the insert, remove, move and change calls of the support
	 * library's ListUpdateCallback.
	 */
	fun attach(updateCallback: ListUpdateCallback)

	fun attach(adapter: C4ListAdapter<T>)
}
