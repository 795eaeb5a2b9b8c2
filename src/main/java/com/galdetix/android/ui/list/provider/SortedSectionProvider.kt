package com.galdetix.android.ui.list.provider

import android.support.v7.util.SortedList
import com.galdetix.android.ui.list.C4ListSectionConfiguration

/**
 * An entry provider backed by an Android [SortedList] that maintains sections. Items have the traditional sorting
 * functionality. Sections are maintained between items.
 */
internal class SortedSectionProvider<T : Any>(
        entryClass: Class<T>,
        private val sectionComparator: SectionComparator<T>
) : SortedEntryProvider<T>(entryClass, sectionComparator), Sectioned {

    /**
     * When true, adding or updating a non-header entry also inserts its section header if no
     * matching header is shown yet.
     */
    var addMissingHeaders: Boolean = false
    /**
     * When false, a header with no entries is kept in hiding instead of the list, and is hidden
     * again once its last entry is removed.
     */
    var showHeadersIfEmpty: Boolean = true

    /**
     * Stores headers that are hiding to ensure they can be brought back
     */
    private val hiding = mutableSetOf<T>()

    /**
     * ===========================================================================
     * [Sectioned] implementation
     * ===========================================================================
     */
    override fun setSectionConfiguration(sectionConfiguration: C4ListSectionConfiguration) {
        this.addMissingHeaders = sectionConfiguration.addMissingHeaders
        this.showHeadersIfEmpty = sectionConfiguration.showHeadersIfEmpty
    }

    /**
     * ===========================================================================
     * We override add entries inorder to ensure we get section headers added
     * ===========================================================================
     */

    override fun addAll(entries: List<T>) {
        // Entries go in first so that hasEntries and contains already see them when headers are
        // added or restored below.
        super.addAll(entries)
        if (addMissingHeaders) {
            // Headers in the batch are skipped here; toSet leaves one header per equal instance,
            // and addIfAbsent drops any that match a shown header.
            entries.filter { !isHeader(it) }
                    .map { getHeaderFor(it) }
                    .filterNotNull()
                    .toSet() // Sets dedupe
                    .forEach { addIfAbsent(it) }
        } else {
            // Without auto headers, a header hidden for being empty comes back once one of its
            // entries arrives.
            entries.filter { !isHeader(it) }.forEach { restoreHiddenHeaderFor(it) }
        }
    }

    override fun update(entry: T) {
        super.update(entry)
        if (addMissingHeaders) {
            getHeaderFor(entry)?.let { addIfAbsent(it) }
        }
    }

    override fun addIfMissing(entry: T) {
        when {
            // A header is routed to add rather than addIfMissing so the empty-section check still
            // runs.
            isHeader(entry) -> {
                // Headers always go through add so that empty sections can be hidden
                add(entry)
            }
            else -> {
                super.addIfMissing(entry)
                if (addMissingHeaders) {
                    getHeaderFor(entry)?.let { addIfAbsent(it) }
                } else {
                    restoreHiddenHeaderFor(entry)
                }
            }
        }
    }

    // We override so we can lazily load section heads
    override fun add(entry: T) {
        when {
            isHeader(entry) -> {
                when {
                    // If we are lazy loading headers then we only show header if it has entries
                    !showHeadersIfEmpty -> {
                        // Does the header have entries yet?
                        when {
                            // A header added before any of its entries is hidden here until a
                            // later entry restores it.
                            hasEntries(entry) -> {
                                // If it does we show it
                                super.add(entry)
                            }
                            else -> {
                                // Otherwise we add just to hiding
                                hide(entry)
                            }
                        }
                    }
                    else -> {
                        super.add(entry)
                    }
                }

            }
            else -> {
                super.add(entry)
                if (addMissingHeaders) {
                    getHeaderFor(entry)?.let { addIfAbsent(it) }
                } else {
                    restoreHiddenHeaderFor(entry)
                }
            }
        }
    }

    private fun restoreHiddenHeaderFor(entry: T) {
        // Hidden headers are matched with areItemsTheSame, not equals, so a different instance of
        // the same section brings back the stored header.
        getHeaderFor(entry)?.let { h -> hiding.find { sectionComparator.areItemsTheSame(h, it) } }?.let { addIfAbsent(it) }
    }

    override fun remove(entry: T): Boolean {
        val removed = when {
            isHeader(entry) -> super.remove(entry)
            else -> {
                super.remove(entry).also {
                    // Only a removal that succeeded can empty a section; removing a header itself
                    // never touches hiding.
                    if (it && !showHeadersIfEmpty) {
                        getHeaderFor(entry)?.let { hideIfEmpty(it) }
                    }
                }
            }
        }
        return removed
    }

    /**
     * ===========================================================================
     * Internal calls to section comparator
     * ===========================================================================
     */

    internal fun getHeaderFor(item: T): T? {
        return sectionComparator.getHeaderFor(item)
    }

    internal fun isHeader(item: T): Boolean {
        return sectionComparator.isHeader(item)
    }

    /**
     * Checks if a section has any entries
     */
    private fun hasEntries(section: T): Boolean {
        // Linear scan of the whole list on every call.
        val items = content
        for (i in 0 until items.size()) {
            val item = items.get(i)
            if (!isHeader(item)) {
                if (getHeaderFor(item)?.let { sectionComparator.areItemsTheSame(section, it) } == true) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * ===========================================================================
     * Helpers
     * ===========================================================================
     */

    private fun hide(entry: T) {
        // Kept in hiding so getWhere can still find it and a later entry can restore it.
        hiding.add(entry)
        val toRemoveList = content
        toRemoveList.remove(entry)
    }

    override fun getWhere(filter: (T) -> Boolean): T? {
        // Hidden headers are still found, after shown entries.
        return super.getWhere(filter) ?: hiding.find { filter(it) }
    }

    private fun addIfAbsent(entry: T) {
        // Leaving hiding before adding keeps a header from being both shown and hidden.
        hiding.remove(entry)
        if (!this.contains(entry)) {
            // Adds to content directly, skipping this class's add, so no empty-section check or
            // header recursion runs.
            content.add(entry)
        }
    }

    private fun hideIfEmpty(section: T) {
        if (!hasEntries(section)) {
            hide(section)
        }
    }

    // Membership is decided by the section comparator's item identity
    fun contains(t: T): Boolean {
        for (i in 0 until content.size()) {
            if (sectionComparator.areItemsTheSame(t, content.get(i))) {
                return true
            }
        }
        return false
    }
}
