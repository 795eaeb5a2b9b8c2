/*
 * Adds a same-section test that compares headers, and items with their headers, through
 * areItemsTheSame.
 */
package com.galdetix.android.ui.list.provider

interface SectionComparator<T> : Comparator<T>, ItemComparator<T>, HeaderComparator<T> {
    override fun buildSectionComparator(): HeaderComparator.Builder<T> {
        return HeaderComparator.Builder(this)
    }

    fun sameSection(item1: T, item2: T) : Boolean {
        val header1Value = isHeader(item1)
        val header2Value = isHeader(item2)

        val headerITemValue1 = getHeaderFor(item1)
        val headerITemValue2 = getHeaderFor(item2)

        if (header1Value && header2Value) {
            return areItemsTheSame(item1, item2)
        }

        // A header and an item match when the item's header is the same item as that header; an
        // item without a header matches no header.
        if(header1Value) {
            if(headerITemValue2 != null) {
                return areItemsTheSame(item1, headerITemValue2)
            }
            return false
        }

        if(header2Value) {
            if(headerITemValue1 != null) {
                return areItemsTheSame(headerITemValue1, item2)
            }
            return false
        }

        // items
        if (headerITemValue1 == null && headerITemValue2 == null) {
            // no headers
            return true
        }

        // Both items have headers here; two headerless items count as one section, and a
        // headerless item never matches one with a header.
        if(headerITemValue1 != null && headerITemValue2 != null) {
            return areItemsTheSame(headerITemValue1, headerITemValue2)
        }

        return false
    }
}
