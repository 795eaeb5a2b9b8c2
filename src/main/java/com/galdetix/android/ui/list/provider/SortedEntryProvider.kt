/*
 * Keeps entries in a SortedList that is ordered and matched by the given ItemComparator. Each
 * insert, remove, move or change it reports goes first to the attached ListUpdateCallback and then
 * to the attached adapter; both are optional, so attach before mutating or the changes go unseen.
 * Lookups by filter walk the list in sorted order.
 */
package com.galdetix.android.ui.list.provider

import android.support.v7.util.ListUpdateCallback
import android.support.v7.util.SortedList

import com.galdetix.android.ui.list.recycler.C4ListAdapter

open class SortedEntryProvider<T : Any>(
    entryClass: Class<T>,
    internal val comparator: ItemComparator<T>
) : EntryProvider<T> {

    /**
     * The callback reads callback and adapter when an event fires, not at construction, so
     * attaching after construction still takes effect.
     */
    internal val content = SortedList<T>(entryClass,
        object : SortedList.Callback<T>() {
            override fun compare(t1: T, t2: T): Int {
                return comparator.compare(t1, t2)
            }

            override fun areItemsTheSame(item1: T, item2: T): Boolean {
                return comparator.areItemsTheSame(item1, item2)
            }

            override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
                return comparator.areContentsTheSame(oldItem, newItem)
            }

            override fun onInserted(position: Int, count: Int) {
                callback?.onInserted(position, count)
                adapter?.notifyItemRangeInserted(position, count)
            }

            override fun onRemoved(position: Int, count: Int) {
                callback?.onRemoved(position, count)
                adapter?.notifyItemRangeRemoved(position, count)
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
                callback?.onMoved(fromPosition, toPosition)
                adapter?.notifyItemMoved(fromPosition, toPosition)
            }

            // No payload is passed on to the callback.
            override fun onChanged(position: Int, count: Int) {
                callback?.onChanged(position, count, null)
                adapter?.notifyItemRangeChanged(position, count)
            }
        }
    )

    private var callback: (ListUpdateCallback)? = null
    private var adapter: (C4ListAdapter<T>)? = null

    /**
     * Between begin and end, SortedList holds back callbacks and merges adjacent ones, so
     * receivers see fewer range events. Each begin must be paired with an end.
     */
    internal fun beginBatchedUpdates() {
        content.beginBatchedUpdates()
    }

    internal fun endBatchedUpdates() {
        content.endBatchedUpdates()
    }

    override fun attach(adapter: C4ListAdapter<T>) {
        this.adapter = adapter
    }

    override fun attach(updateCallback: ListUpdateCallback) {
        this.callback = updateCallback
    }

    override fun add(entry: T) {
        content.add(entry)
    }

    /**
     * Finds the entry by a linear areItemsTheSame scan, which is O(n). A match is replaced by
     * updateItemAt, which may also move it if its sort position changed; a miss inserts the entry.
     */
    override fun update(entry: T) {
        val index = indexOfEntry(entry)
        if (index >= 0) {
            content.updateItemAt(index, entry)
        } else {
            content.add(entry)
        }
    }

    open fun addIfMissing(entry: T) {
        if (indexOfEntry(entry) == -1) {
            content.add(entry)
        }
    }

    /**
     * Returns the first position whose entry areItemsTheSame reports as matching, or -1 when none
     * does, which includes an empty list.
     */
    fun indexOfEntry(item: T) : Int {
        return (0 until size()).firstOrNull { comparator.areItemsTheSame(content[it], item) } ?: -1
    }

    override fun addAll(entries: List<T>) {
        content.addAll(entries)
    }

    /**
     * Not batched: clear reports the removal of the whole range, and addAll then reports the new
     * insertions.
     */
    override fun setAll(entries: List<T>) {
        content.clear()
        addAll(entries)
    }

    /**
     * SortedList locates the entry by compare and then areItemsTheSame, and returns false when
     * nothing matched.
     */
    override fun remove(entry: T): Boolean {
        return content.remove(entry)
    }

    override fun removeAt(index: Int): T {
        return content.removeItemAt(index)
    }

    override fun removeAll(entries: List<T>) {
        beginBatchedUpdates()
        entries.forEach { content.remove(it) }
        endBatchedUpdates()
    }

    /**
     * Matches are collected in a first pass and removed afterwards in one batch, so no index
     * shifts during the scan. The removed entries are returned.
     */
    override fun removeWhere(filter: (T) -> Boolean): MutableList<T> {
        val remove = mutableListOf<T>()
        for (i in 0 until content.size()) {
            content[i].let {
                if (filter.invoke(it)) {
                    remove.add(it)
                }
            }
        }
        removeAll(remove)
        return remove
    }

    override fun get(index: Int): T {
        return content[index]
    }

    /**
     * Returns the first match in sort order, or null.
     */
    override fun getWhere(filter: (T) -> Boolean): T? {
        for (i in 0 until content.size()) {
            content[i].let {
                if (filter.invoke(it)) {
                    return it
                }
            }
        }
        return null
    }

    override fun getAllWhere(filter: (T) -> Boolean): MutableList<T> {
        val result = mutableListOf<T>()
        for (i in 0 until content.size()) {
            content[i].let {
                if (filter.invoke(it)) {
                    result.add(it)
                }
            }
        }
        return result
    }

    /**
     * Unlike indexOfEntry, this uses SortedList's own search by compare and returns -1 when the
     * entry is absent.
     */
    override fun getIndexOf(entry: T): Int {
        return content.indexOf(entry)
    }

    override fun getIndexWhere(filter: (T) -> Boolean): Int {
        for (i in 0 until content.size()) {
            content[i].let {
                if (filter.invoke(it)) {
                    return i
                }
            }
        }
        return -1
    }

    override fun clear() {
        content.clear()
    }

    override fun size(): Int {
        return content.size()
    }
}
