/*
 * Implements ItemComparator by forwarding each call unchanged to the callback passed in;
 * ItemComparator.Builder.build creates it.
 */
package com.galdetix.android.ui.list.provider

class ItemDelegate<T>(
        private val compare: ItemCompare<in T>,
        private val equals: ItemEquals<in T>,
        private val contentEquals: ItemContentEquals<in T>
) : ItemComparator<T> {
    override fun buildSectionComparator(): HeaderComparator.Builder<T> {
        return HeaderComparator.Builder(this)
    }

    /**
     * This one override satisfies both ItemCompare.compare and Comparator.compare, so the delegate
     * can be passed wherever a Comparator is expected.
     */
    override fun compare(item1: T, item2: T): Int {
        return compare.compare(item1, item2)
    }

    override fun areItemsTheSame(item1: T, item2: T): Boolean {
        return equals.areItemsTheSame(item1, item2)
    }

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        return contentEquals.areContentsTheSame(oldItem, newItem)
    }
}
