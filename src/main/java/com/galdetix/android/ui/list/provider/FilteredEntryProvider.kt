/*
 * Sorted list whose visible entries are exactly those passing the caller's predicate.
 */
package com.galdetix.android.ui.list.provider

class FilteredEntryProvider<T : Any>(clazz: Class<T>,
                               comparator: ItemComparator<T>)
	: FilteredProvider<T>(SortedEntryProvider(clazz, comparator)) {

	override fun filter(t: T): Boolean {
		return filter.invoke(t)
	}
}
