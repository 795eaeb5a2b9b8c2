/*
 * Base for event providers that track collapsed headers and supply their section comparator.
 */
package com.galdetix.android.ui.list.provider

import com.galdetix.android.ui.list.event.CollapseEvent

abstract class CollapseProvider<T : Any> : EventProvider<T, CollapseEvent<out T>>() {
    abstract fun isCollapsed(header: T): Boolean

    abstract fun getSectionComparator(): SectionComparator<T>
}
