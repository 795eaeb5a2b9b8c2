package com.galdetix.android.ui.list

abstract class C4ListSectionEntry : C4ListEntry {

    /**
     * Returns true if the provided entry has the same id or if the provided entry is
     * in the same section (as determined the [C4ListSectionEntry.sameSectionAs]) and
     * if the provided entry is a header that has the same id as this item's
     *
     * If all implementations do not support ids, resort to comparing whether the provided
     * entry is comparing is in the same section and the type of item is the same.
     *
     * @param entry Item to compare
     */
    abstract fun sameItemAs(entry: C4ListSectionEntry): Boolean

    /**
     * Returns true if the provided entry has the same content as this item.
     * Should return true if the items are not comparable.
     *
     * @param entry Item to compare
     */
    abstract fun sameContentAs(entry: C4ListSectionEntry): Boolean

    /**
     * Compares this item with the specified item for order based on position within the section.
     * Returns zero if this item is equal to the specified
     * one, a negative number if it's less than [entry], or a positive number
     * if it's greater than [entry].
     *
     * @param entry Item to compare
     */
    abstract fun compareTo(entry: C4ListSectionEntry): Int

    abstract fun isHeader(): Boolean
    abstract val header: C4ListSectionEntry

    fun sameSectionAs(item: C4ListSectionEntry): Boolean {
        // Two entries share a section when their headers are the same item.
        return item.header.sameItemAs(this.header)
    }

    override fun sameItemAs(entry: C4ListEntry): Boolean {
        // Throws ClassCastException if given an entry that is not a C4ListSectionEntry.
        return this.sameItemAs(entry as C4ListSectionEntry)
    }

    override fun sameContentAs(entry: C4ListEntry): Boolean {
        return this.sameContentAs(entry as C4ListSectionEntry)
    }

    override fun compareTo(entry: C4ListEntry): Int {
        if (entry is C4ListSectionEntry) {
            // Both headers are typed as section entries, so this calls the abstract overload and
            // orders whole sections before positions within them.
            val sectionComparison = this.header.compareTo(entry.header)
            return if (sectionComparison == 0) {
                // Two headers of the same section always compare equal.
                if (this@C4ListSectionEntry.isHeader() && entry.isHeader()) {
                    0
                } else {
                    // The smart cast selects the abstract overload, not this method, so there is
                    // no recursion.
                    return compareTo(entry)
                }
            } else {
                sectionComparison
            }
        }

        // Entries that are not section entries compare equal.
        return 0
    }
}
