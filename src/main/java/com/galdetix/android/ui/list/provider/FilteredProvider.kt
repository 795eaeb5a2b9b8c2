/*
 * Keeps every entry in a private backing list and mirrors only those passing filter(t) into a
 * sorted delegate, which adapters and index-based reads see. Each write updates backing first and
 * then adds, updates or removes the entry in the delegate. Identity in backing follows the
 * delegate comparator's areItemsTheSame. Predicate lookups search backing, so they also find
 * hidden entries, while indices, size and removeAt count visible positions only.
 */
package com.galdetix.android.ui.list.provider

import android.support.v7.util.ListUpdateCallback
import com.galdetix.android.ui.list.C4ListSectionConfiguration
import com.galdetix.android.ui.list.recycler.C4ListAdapter

abstract class FilteredProvider<T : Any>(protected val delegate: SortedEntryProvider<T>)
	: EntryProvider<T>, FilterableProvider<T>, Sectioned {

	private val backing = mutableListOf<T>()

	override fun setSectionConfiguration(sectionConfiguration: C4ListSectionConfiguration) {
		(delegate as Sectioned)
				.setSectionConfiguration(sectionConfiguration)
	}

	/**
	 * The caller's predicate. Subclasses combine it with their own rules in filter(t).
	 */
	internal var filter: (T) -> Boolean = { true }

	override fun setFilter(filter: (T) -> Boolean) {
		this.filter = filter
		notifyFilterChanged()
	}

	abstract fun filter(t: T): Boolean

	private fun indexOfInBacking(t: T): Int? {
		backing.forEachIndexed { i, item ->
			if (delegate.comparator.areItemsTheSame(item, t)) {
				return i
			}
		}
		return null
	}

	private fun removeInBacking(t: T): Boolean {
		val index = indexOfInBacking(t) ?: return false
		backing.removeAt(index)
		return true
	}

	private fun addInBacking(t: T): Boolean {
		val index = indexOfInBacking(t)
		return if (index != null) {
			// An existing entry with the same identity is replaced in place, so add never leaves
			// duplicates in backing.
			backing[index] = t
			false
		} else {
			backing.add(t)
			true
		}
	}

	fun notifyFilterChanged() {
		// Example: with backing [a, b, c] and a filter that passes only b, a and c are removed
		// from the delegate, and b is added only if it is not already there. All of this happens
		// inside one batch.
		val (keep, toss) = backing
				.partition {
					filter(it)
				}
		delegate.beginBatchedUpdates()
		toss.forEach {
			delegate.remove(it)
		}
		keep.forEach {
			delegate.addIfMissing(it)
		}
		delegate.endBatchedUpdates()

	}

	override fun update(entry: T) {
		add(entry, true)
	}

	override fun add(entry: T) {
		add(entry, false)
	}

	fun add(entry: T, update: kotlin.Boolean = false) {
		addInBacking(entry)
		if (filter(entry)) {
			if (update) {
				delegate.update(entry)
			} else {
				delegate.add(entry)
			}
		} else {
			// Removing on a failed filter hides an entry whose updated value no longer passes.
			delegate.remove(entry)
		}
	}

	internal fun append(entry: T) {
		// Unlike add, no identity check is made, so appending an entry that is already in backing
		// stores it twice.
		backing.add(entry)
		if (filter(entry)) {
			delegate.add(entry)
		} else {
			delegate.remove(entry)
		}
	}

	override fun getWhere(filter: (T) -> Boolean): T? {
		backing.forEach {
			if (filter(it)) {
				return it
			}
		}
		return null
	}

	override fun getAllWhere(filter: (T) -> Boolean): List<T> {
		return backing.filter(filter)
	}

	override fun addAll(entries: List<T>) {
		entries.forEach {
			add(it)
		}
	}

	override fun setAll(entries: List<T>) {
		delegate.clear()
		backing.clear()
		addAll(entries)
	}

	override fun remove(entry: T): Boolean {
		delegate.remove(entry)
		return removeInBacking(entry)
	}

	override fun removeWhere(filter: (T) -> Boolean): List<T> {
		delegate.removeWhere(filter)
		val items = backing.filter(filter)
		removeAll(items)
		return items
	}

	override fun clear() {
		backing.clear()
		delegate.clear()
	}

	override fun getIndexOf(entry: T): Int {
		return delegate.getIndexOf(entry)
	}

	override fun getIndexWhere(filter: (T) -> Boolean): Int {
		return delegate.getIndexWhere(filter)
	}

	override operator fun get(index: Int): T {
		return delegate[index]
	}

	override fun removeAt(index: Int): T? {
		return delegate.removeAt(index)?.also {
			removeInBacking(it)
		}
	}

	override fun size(): Int {
		return delegate.size()
	}

	override fun attach(updateCallback: ListUpdateCallback) {
		delegate.attach(updateCallback)
	}

	override fun attach(adapter: C4ListAdapter<T>) {
		delegate.attach(adapter)
	}

	override fun removeAll(entries: List<T>) {
		delegate.removeAll(entries)
		entries.forEach {
			removeInBacking(it)
		}
	}
}
