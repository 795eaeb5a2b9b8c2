/*
 * Keeps a list of collapsed headers and posts a CollapseEvent whenever a header's state changes,
 * with true for collapse and false for expand.
 */
package com.galdetix.android.ui.list.provider

import com.galdetix.android.ui.list.event.CollapseEvent
import com.galdetix.android.ui.list.misc.mutableCopy

class CollapsingSectionProvider<T : Any>(private val sectionComparator: SectionComparator<T>) : CollapseProvider<T>() {

    override fun isCollapsed(header: T): Boolean {
        return collapsed.indexOf(header) != -1
    }

    override fun getSectionComparator(): SectionComparator<T> {
        return sectionComparator
    }

    /**
     * Membership is checked with equals through indexOf; changes made only through these methods
     * keep each header in the list at most once.
     */
    private val collapsed = mutableListOf<T>()

    override fun toggle(item: T) {
        val indexInCollapsed = collapsed.indexOf(item)
        if (indexInCollapsed == -1) {
            collapsed.add(item)
            post(CollapseEvent(item, true))
        } else {
            collapsed.removeAt(indexInCollapsed)
            post(CollapseEvent(item, false))
        }
    }

    /**
     * Makes [sections] the collapsed sections; only sections that were not collapsed before get a collapse event,
     * and sections that are no longer collapsed get an expand event.
     */
    fun setCollapsedSections(sections: List<T>) {
        val sectionsCopy = sections.mutableCopy()
        val collapsedCopy = collapsed.mutableCopy()
        // Iterates a copy because collapsed changes inside the loop. Matched sections drop out of
        // sectionsCopy, so only new ones remain: collapsed [A, B] and sections [B, C] expand A,
        // collapse C and post nothing for B.
        collapsedCopy.forEach {
            val indexOfSection = sectionsCopy.indexOf(it)
            if (indexOfSection == -1) {
                collapsed.remove(it)
                post(CollapseEvent(it, false))
            } else {
                sectionsCopy.removeAt(indexOfSection)
            }
        }
        sectionsCopy.forEach {
            collapsed.add(it)
            post(CollapseEvent(it, true))
        }
    }

    fun expandAll() {
        while (!collapsed.isEmpty()) {
            // Takes headers from the front one at a time and posts an expand event for each.
            post(CollapseEvent(collapsed.removeAt(0), false))
        }
    }
}
