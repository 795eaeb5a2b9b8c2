/*
 * Mirrors the collapsed variant: at most one section is expanded, and with none held, isCollapsed
 * is true for every header.
 */
package com.galdetix.android.ui.list.provider

import com.galdetix.android.ui.list.event.CollapseEvent

class SingleExpandedProvider<T : Any>(
    private val sectionComparator: SectionComparator<T>
) : CollapseProvider<T>() {

    override fun getSectionComparator() = sectionComparator

    override fun toggle(item: T) {
        expanded = item
    }

    override fun isCollapsed(header: T): Boolean {
        return expanded?.let { expanded ->
            !sectionComparator.sameSection(header, expanded)
        } ?: true
    }

    var expanded: T? = null
        set(value) {
            // Toggling B while A is held posts (A, true) and then (B, false). Toggling A again
            // posts (A, true) and leaves null, since the match uses ==.
            val previous = field
            field = value
            previous?.let {
                post(CollapseEvent(previous, true))
            }
            if (field == previous) {
                field = null
            } else {
                field?.let {
                    post(CollapseEvent(it, false))
                }
            }
        }
}
