/*
 * Builds a SectionComparator by forwarding item and header comparison to the two given
 * comparators, while keeping SectionComparator's own sameSection body.
 */
package com.galdetix.android.ui.list.provider

class SectionDelegate<T>(
        itemComparator: ItemComparator<T>,
        headerComparator: HeaderComparator<T>
) : ItemComparator<T> by itemComparator,
        HeaderComparator<T> by headerComparator,
        SectionComparator<T> {

    override fun sameSection(header: T, item: T) = super<SectionComparator>.sameSection(header, item)
}
