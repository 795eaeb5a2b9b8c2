/*
 * Remembers at most one collapsed item. Toggling that item again clears it, and toggling another
 * item moves it. isCollapsed matches through sameSection, so every header of that item's section
 * reads as collapsed.
 */
package com.galdetix.android.ui.list.provider

import com.galdetix.android.ui.list.event.CollapseEvent

class SingleCollapsedProvider<T : Any>(
    private val sectionComparator: SectionComparator<T>
) : CollapseProvider<T>() {

    override fun getSectionComparator() = sectionComparator

    override fun toggle(item: T) {
        collapsed = item
    }

    override fun isCollapsed(header: T): Boolean {
        return collapsed?.let { collapsed ->
            sectionComparator.sameSection(collapsed, header)
        } ?: false
    }

    var collapsed: T? = null
        set(value) {
            // Toggling A while A is held posts CollapseEvent(A, false) and leaves null. Toggling B
            // then posts (A, false) followed by (B, true). The match here uses ==.
            val previous = field
            field = value
            previous?.let {
                post(CollapseEvent(previous, false))
            }
            if (field == previous) {
                field = null
            } else {
                field?.let {
                    post(CollapseEvent(it, true))
                }
            }
        }
}
