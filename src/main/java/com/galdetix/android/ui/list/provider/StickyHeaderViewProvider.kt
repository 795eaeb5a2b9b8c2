/*
 * Builds and caches one measured view per section header, so a sticky header can be drawn over a
 * list. The header entry for a position comes from the wrapping provider itself or from the
 * optional section comparator. Its view is created once, measured to the parent's width and laid
 * out, then reused from the map.
 */
package com.galdetix.android.ui.list.provider

import android.view.View
import android.view.ViewGroup
import com.galdetix.android.ui.list.HeaderTitleProvider
import com.galdetix.android.ui.list.misc.HEADER_VIEW_TAG
import com.galdetix.android.ui.list.view.C4HeaderViewHolder
import com.galdetix.android.ui.list.view.C4ListViewHolder

/**
 * Provides header views for sticky section headers
 */
open class StickyHeaderViewProvider<T : Any>(
        private val viewTypeProvider: ViewTypeProvider,
        private val viewHolderProvider: ViewHolderProvider,
        private val headerTitleProvider: HeaderTitleProvider<in T>?,
        private val dataProvider: EntryProvider<T>,
        private val sectionComparator: SectionComparator<T>?
) {

    private val headers = mutableMapOf<T, View>()

    fun getHeaderView(parent: ViewGroup, index: Int): View? {
        if (index < 0) {
            return null
        }
        // Wrapping providers resolve the header by position; otherwise the comparator maps the
        // item to its header, and with no comparator the result is null, so no sticky view is
        // shown.
        val header: T? = when (dataProvider) {
            is AutoWrappingProvider<*> -> dataProvider.getHeaderFor(index) as T?
            else -> {
                sectionComparator?.getHeaderFor(dataProvider.get(index))
            }
        }
        if (header != null) {
            // The map is keyed by the header entry itself, so reuse depends on that type's equals
            // and hashCode, and cached views are never removed here.
            if (headers[header] == null) {
                // Lazy creation of headers still in use
                createHeaderView(parent, header)
            }

            val headerView = headers[header]
            // Return the header view
            return headerView
        } else {
            return null
        }
    }

    private fun createHeaderView(parent: ViewGroup, header: T): View {
        val viewType = viewTypeProvider.getViewType(header)
        val vh = headerTitleProvider?.let { C4HeaderViewHolder.create(parent, it) }
                ?: viewHolderProvider.createViewHolder(parent, viewType)
        // Measure and lay out the header to fill the parent's width
        var layoutParams: ViewGroup.LayoutParams? = vh.itemView.layoutParams
        if (layoutParams == null) {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        vh.itemView.layoutParams = layoutParams

        // Height is unspecified so the header takes its natural height, while width is exact: for
        // a 1080 wide parent with 16 padding on each side, the MATCH_PARENT child measures exactly
        // 1048.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.paddingLeft + parent.paddingRight, vh.itemView.layoutParams.width)
        val childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.paddingTop + parent.paddingBottom, vh.itemView.layoutParams.height)
        vh.itemView.measure(childWidthSpec, childHeightSpec)
        vh.itemView.layout(0, 0, vh.itemView.measuredWidth, vh.itemView.measuredHeight)
        headers.put(header, vh.itemView)
        (vh as C4ListViewHolder<T>).entry = header
        vh.itemView.tag = HEADER_VIEW_TAG

        return vh.itemView
    }
}
