/*
 * Wraps a RecyclerView in a RelativeLayout together with a quick-scroll control, a loading spinner
 * and a no-results label, all inflated from list_view in init. Callers assign a layout manager,
 * then call attach with a list and configuration, which hooks up quick scroll and may switch to
 * wrap-content height; dispose detaches quick scroll again. Position queries, scrolling and
 * offsets go through the layout manager. Scroll listeners sit in a local list that ScrollWrapper
 * fans events out to.
 */
package com.galdetix.android.ui.list.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.galdetix.android.ui.R
import com.galdetix.android.ui.find
import com.galdetix.android.ui.gone
import com.galdetix.android.ui.show
import com.galdetix.android.ui.list.C4List
import com.galdetix.android.ui.list.C4ListConfiguration
import com.galdetix.android.ui.list.recycler.C4LayoutManager
import com.galdetix.android.ui.list.recycler.C4ListOrientation
import android.support.v4.widget.ContentLoadingProgressBar

class C4ListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Assigning null only clears this field, and the RecyclerView keeps its previous manager. The
     * position helpers below use !! on it, so they throw until a manager is set.
     */
    var layoutManager: C4LayoutManager? = null
        set(value) {
            field = value
            value?.apply {
                recyclerView.layoutManager = value
            }
        }

    /**
     * Listeners are kept here, not on the RecyclerView, so they see events only when
     * scrollWrapper's callbacks run.
     */
    private val scrollListeners: MutableList<RecyclerView.OnScrollListener> = mutableListOf<RecyclerView.OnScrollListener>()

    /**
     * Created on first access; as an inner class it reads this view's listener list on every
     * event.
     */
    val scrollWrapper: ScrollWrapper by lazy { ScrollWrapper() }


    val recyclerView: RecyclerView
    private val quickScroll: QuickScroll
    private val progress: ContentLoadingProgressBar
    private val tvNoResults: TextView

    init {
        View.inflate(context, R.layout.list_view, this)

        recyclerView = find(R.id.list_recycler)
        quickScroll = find(R.id.list_quick_scroll)
        progress = find(R.id.list_progress)
        tvNoResults = find(R.id.list_no_results_label)

    }

    private val visibleChildCount: Int
        get() = recyclerView.childCount

    /**
     * Treats attached children as consecutive from the first visible item: with first position 10
     * and 5 children it gives 14, counting partly visible children too.
     */
    fun getLastItemPosition(): Int = (visibleChildCount + firstItemPosition - 1)

    val firstItemPosition: Int
        get() = layoutManager!!.findFirstVisibleItemPosition()

    fun setOffsets(startOffset: Int, endOffset: Int) {
        // Horizontal lists take the offsets as left and right padding, other orientations as top
        // and bottom, and the remaining two paddings are kept. For example, setOffsets(16, 32) on
        // a vertical list pads 16 above the first item and 32 below the last.
        if (layoutManager!!.orientation == C4ListOrientation.HORIZONTAL.toInt()) {
            recyclerView.setPadding(startOffset, recyclerView.paddingTop, endOffset, recyclerView.paddingBottom)
        } else {
            recyclerView.setPadding(recyclerView.paddingLeft, startOffset, recyclerView.paddingRight, endOffset)
        }

        // Lets items scroll through the padding instead of being clipped at its edge.
        recyclerView.clipToPadding = false
    }

    fun setHeightWrapContent(wrap: Boolean) {
        val params = recyclerView.layoutParams
        params.height = if (wrap) LayoutParams.WRAP_CONTENT else LayoutParams.MATCH_PARENT
        recyclerView.layoutParams = params
    }

    fun attach(c4List: C4List<*>, configuration: C4ListConfiguration) {
        quickScroll.attach(c4List, configuration)

        // Only ever switches to wrap-content; a false flag leaves the current height unchanged.
        if (configuration.heightWrapContent){
            val params = recyclerView.layoutParams
            params.height = LayoutParams.WRAP_CONTENT
            recyclerView.layoutParams = params
        }
    }


    fun scrollTo(index: Int) {
        layoutManager?.smoothScrollToPosition(recyclerView, null, index)
    }

    fun scrollToWithOffset(index: Int, offset: Int) {
        layoutManager?.scrollToPositionWithOffset(index, offset)
    }

    fun dispose() {
        quickScroll.detach()
    }

    fun showLoading(show: Boolean) {
        if (show) {
            progress.show()
        } else {
            progress.hide()
        }
    }

    fun showNoResults(show: Boolean) {
        if (show) {
            tvNoResults.show()
        } else {
            tvNoResults.gone()
        }
    }

    fun addOnScrollListener(onScrollListener: RecyclerView.OnScrollListener) {
        scrollListeners.add(onScrollListener)

    }

    fun removeOnScrollListener(onScrollListener: RecyclerView.OnScrollListener) = scrollListeners.remove(onScrollListener)


    fun setNoResultsText(noResultsString: String?) {
        tvNoResults.setText(noResultsString)
    }

    @Suppress("unused")
    fun setNoResultsText(stringRes: Int) {
        tvNoResults.setText(context.getText(stringRes))
    }

    /**
     * Returns -1 when the view is null or has no holder.
     */
    fun getAdapterIndex(view: View?): Int = view?.let { recyclerView.getChildViewHolder(it)?.adapterPosition } ?: -1

    private fun findViewByPosition(position: Int): View = this.layoutManager!!.findViewByPosition(position)

    /**
     * Counts only completely visible items, unlike getLastItemPosition.
     */
    fun findLastVisibleItemPosition(): Int = this.layoutManager!!.findLastCompletelyVisibleItemPosition()


    inner class ScrollWrapper : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            scrollListeners.forEach { it.onScrolled(recyclerView,dx,dy) }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            scrollListeners.forEach { it.onScrollStateChanged(recyclerView,newState) }
        }

    }


}
