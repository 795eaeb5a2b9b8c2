/*
 * Hides and restores the items of one section of a sorted, sectioned list when that section's
 * header collapses or expands. Collapsed items are removed from the wrapped provider and kept in a
 * list, which the overridden filter also checks. Each toggle runs inside one batched update.
 */
package com.galdetix.android.ui.list.provider

import com.galdetix.android.ui.list.event.CollapseEvent

class DynamicSectionProvider<T : Any>(clazz: Class<T>,
                                comparator: SectionComparator<T>):
		FilteredProvider<T>(SortedSectionProvider<T>(clazz, comparator)) {

	private val collapsed = mutableListOf<T>()
	private val sectionedComparator = comparator

	override fun filter(t: T): Boolean {
		// Collapsed items stay out even when the base filter accepts them.
		return filter.invoke(t) && !collapsed.contains(t)
	}

	fun onCollapseEvent(event: CollapseEvent<out T>) {
		delegate.beginBatchedUpdates()
		if (event.isCollapsed) {
			collapse(event)
		} else {
			expand(event)
		}
		delegate.endBatchedUpdates()
	}

	private fun expand(event: CollapseEvent<out T>) {
		val items = collapsed.filter {
			sectionedComparator.sameSection(it, event.header)
		}
		collapsed.removeAll(items)
		// A released item returns only if the base filter still accepts it.
		delegate.addAll(getAllWhere { items.contains(it) && filter.invoke(it) })
	}

	private fun collapse(event: CollapseEvent<out T>) {
		val entries = delegate.content

		val toRemove = (0 until entries.size())
				.map {
					entries[it]
				}
				.filterNot { isHeader(it) }
				.filter { sectionedComparator.sameSection(it, event.header) }

		toRemove.forEach {
			delegate.remove(it)
			collapsed.add(it)
		}
	}

	private fun isHeader(item: T): Boolean {
		return sectionedComparator.isHeader(item)
	}
}
