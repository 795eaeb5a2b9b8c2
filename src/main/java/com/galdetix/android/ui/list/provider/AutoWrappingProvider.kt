/*
 * Wraps each added entry in an EntryWrapper that carries an insertion order number and, for
 * non-headers, the most recent header added before it, then keeps the wrappers in a
 * SortedSectionProvider behind a FilteredProvider. EntryWrapperComparator sorts wrappers by the
 * optional comparator on the raw entries, falls back to insertion order, and groups each item
 * under the header recorded in its wrapper. The public methods take and return plain T values,
 * unwrapping them with unchecked casts. Add order matters: a header must be added before the items
 * that belong under it, and clear resets both the current header and the order counter.
 */
package com.galdetix.android.ui.list.provider

import android.support.v7.util.ListUpdateCallback

import com.galdetix.android.ui.list.C4ListSectionConfiguration
import com.galdetix.android.ui.list.recycler.C4ListAdapter

import java.util.concurrent.atomic.AtomicInteger

/**
 * Huge assumption here that the type of [T] correctly implements equals and hashcode.
 */
class AutoWrappingProvider<T : Any>(private val classOfT: Class<T>, private val headerCheck: HeaderCheck<in T>, private val comparator: ItemCompare<Any>? = null) : EntryProvider<T>, FilterableProvider<T>, Sectioned {

    /**
     * Gives each wrapper its order: getAndIncrement yields 0, 1, 2 and so on in add order, and
     * clear sets it back to 0.
     */
    private val index = AtomicInteger()
    private val wrappedEntryProvider = run {
        val comparator = EntryWrapperComparator(classOfT, headerCheck, comparator)
        val provider = SortedSectionProvider<EntryWrapper>(EntryWrapper::class.java, comparator)

        // Reads the mutable filter property on every check, so a filter assigned later by
        // setFilter takes effect here.
        object : FilteredProvider<EntryWrapper>(provider) {
            override fun filter(t: EntryWrapper): Boolean = filter.invoke(t)
        }
    }

    /**
     * The most recently added header; each non-header entry added afterwards records it, until
     * another header is added or clear runs.
     */
    private var lastHeader: EntryWrapper? = null

    class EntryWrapperComparator<E>(private val classOfEntry: Class<E>, private val headerCheck: HeaderCheck<in E>, private val comparator: ItemCompare<Any>?) : SectionComparator<EntryWrapper> {
        override fun areContentsTheSame(oldItem: EntryWrapper, newItem: EntryWrapper): Boolean {
            // Always false, so every wrapper passed to update is treated as having changed
            // contents.
            return false
        }

        override fun getHeaderFor(item: EntryWrapper): EntryWrapper? {
            return when {
                isHeader(item) -> item
                // Gives the recorded header whenever one exists, because entry is a non-null Any;
                // items added before any header get null.
                item.header?.entry?.let { item.header } != null -> item.header
                else -> null
            }
        }

        override fun compareHeaders(header1: EntryWrapper, header2: EntryWrapper): Int {
            return compare(header1, header2)
        }

        override fun isHeader(item: EntryWrapper): Boolean {
            // Unchecked cast: the wrapped entry is assumed to be an E.
            return headerCheck.isHeader(item.entry as E)
        }

        override fun compare(item1: EntryWrapper, item2: EntryWrapper): Int {
            // Wrappers that areItemsTheSame judges equal compare as 0, even when their order
            // values differ.
            if (item1 === item2 || areItemsTheSame(item1, item2)) return 0
            // A nonzero result from the optional comparator wins; a zero result or no comparator
            // falls through to insertion order, so orders 3 and 7 give -1.
            comparator?.compare(item1.entry, item2.entry)?.let {
                if (it != 0) return it
            }

            return when {
                item1.order == item2.order -> 0
                item1.order > item2.order -> 1
                else -> -1
            }
        }

        override fun areItemsTheSame(item1: EntryWrapper, item2: EntryWrapper): Boolean {
            return item1.entry == item2.entry && (
                    isHeader(item1) // If they're headers, doesn't matter if the headers are equal
                            ||
                            (
                                    item1.header == null && item2.header == null // None have headers
                                            ||
                                            /*
                                    Otherwise, if they do have headers, the entries have to be the same.

                                    This means that the same entry that has a different header is NOT considered the same entry.
                                    */
                                            ((item1.header != null && item2.header != null) && item1.header.entry == item2.header.entry)
                                    )
                    )
        }
    }

    init {
        // Default configuration for the wrapped provider; setFilter swaps in a different one.
        setSectionConfiguration(C4ListSectionConfiguration(true, false, true))
    }

    override fun setSectionConfiguration(sectionConfiguration: C4ListSectionConfiguration) {
        wrappedEntryProvider.setSectionConfiguration(sectionConfiguration)
    }

    override fun setFilter(filter: (T) -> Boolean) {
        // Setting any filter switches to this configuration, and nothing here restores the default
        // afterwards.
        setSectionConfiguration(C4ListSectionConfiguration(true, true, false))
        // Adapts the T filter to wrappers, then notifies the wrapped provider so it applies the
        // new filter.
        wrappedEntryProvider.filter = { filter.invoke(it.entry as T) }
        wrappedEntryProvider.notifyFilterChanged()
    }

    override fun attach(updateCallback: ListUpdateCallback) {
        wrappedEntryProvider.attach(updateCallback)
    }

    override fun attach(adapter: C4ListAdapter<T>) {
        // Relays each list update to the adapter; onChanged drops the payload.
        wrappedEntryProvider.attach(object : ListUpdateCallback {
            override fun onMoved(fromPosition: Int, toPosition: Int) {
                adapter.notifyItemMoved(fromPosition, toPosition)
            }

            override fun onInserted(position: Int, count: Int) {
                adapter.notifyItemRangeInserted(position, count)
            }

            override fun onRemoved(position: Int, count: Int) {
                adapter.notifyItemRangeRemoved(position, count)
            }

            override fun onChanged(position: Int, count: Int, payload: Any?) {
                adapter.notifyItemRangeChanged(position, count)
            }
        })
    }

    override fun update(entry: T) {
        // Equal entries added more than once live in separate wrappers, and every one of them is
        // updated.
        val wrappers = wrappedEntryProvider.getAllWhere { entry == it.entry }

        wrappers.forEach { wrappedEntryProvider.update(it) }
    }

    override fun add(entry: T) {
        // The sorted provider decides where the new wrapper lands, using its header and order.
        wrappedEntryProvider.append(createWrapperForAppend(entry))
    }

    private fun createWrapperForAppend(entry: T): EntryWrapper {
        return when {
            headerCheck.isHeader(entry) -> {
                // A header wrapper records no header of its own and becomes the header for the
                // entries that follow.
                EntryWrapper(entry, order = index.getAndIncrement()).also { lastHeader = it }
            }
            else -> {
                EntryWrapper(entry, header = lastHeader, order = index.getAndIncrement())
            }
        }
    }

    override fun addAll(entries: List<T>) {
        entries.forEach { add(it) }
    }

    override fun setAll(entries: List<T>) {
        // clear runs first, so the re-added entries get orders starting at 0 and no stale header.
        clear()
        addAll(entries)
    }

    override fun remove(entry: T): Boolean {
        // Removes every wrapper whose entry is equal, returning true if at least one went.
        return wrappedEntryProvider.removeWhere { it.entry == entry }.isNotEmpty()
    }

    override fun removeAt(index: Int): T {
        return wrappedEntryProvider.removeAt(index)?.entry as T
    }

    override fun removeAll(entries: List<T>) {
        // Each entry is removed together with all of its equal duplicates.
        entries.forEach { remove(it) }
    }

    override fun removeWhere(filter: (T) -> Boolean): List<T> {
        return wrappedEntryProvider.removeWhere { filter.invoke(it.entry as T) }.map { it.entry as T }
    }

    override fun get(index: Int): T {
        return wrappedEntryProvider[index].entry as T
    }

    override fun getWhere(filter: (T) -> Boolean): T? {
        return wrappedEntryProvider.getWhere { filter.invoke(it.entry as T) }?.entry as T?
    }

    override fun getAllWhere(filter: (T) -> Boolean): List<T> {
        return wrappedEntryProvider.getAllWhere { filter.invoke(it.entry as T) }.map { it.entry as T }
    }

    override fun getIndexOf(entry: T): Int {
        return wrappedEntryProvider.getIndexWhere { entry == it.entry }
    }

    override fun getIndexWhere(filter: (T) -> Boolean): Int {
        return wrappedEntryProvider.getIndexWhere { filter.invoke(it.entry as T) }
    }

    override fun clear() {
        lastHeader = null
        index.set(0)
        wrappedEntryProvider.clear()
    }

    override fun size(): Int {
        return wrappedEntryProvider.size()
    }

    internal fun getHeaderFor(index: Int): T? {
        val wrapped = wrappedEntryProvider[index]
        // A header row returns its own entry; any other row returns its recorded header's entry,
        // or null if it was added before any header.
        return (if (headerCheck.isHeader(wrapped.entry as T)) wrapped.entry else wrapped.header?.entry) as T?
    }

    /**
     * order is the tie-breaker compare uses when the optional comparator gives no decision.
     */
    class EntryWrapper(internal val entry: Any, internal val header: EntryWrapper? = null, internal val order: Int)
}
