/*
 * Draws a draggable scroll bar and an optional text index beside a C4List's RecyclerView, fading
 * them in while scrolling and out after a pause. attach wires the widget to a list. When the
 * configuration shows scrollbars it also registers a scroll listener and a data-size observer.
 * These, plus onSizeChanged, recompute the bar height and whether the list is long enough to need
 * a bar. Touch drags turn the finger's y into a 0–1 fraction that places the bar and index and
 * scrolls the list to the matching item. A shared runnable, posted with a delay once scrolling
 * stops, hides both views unless a drag is in progress. attach must run before any callback that
 * reads the lateinit list, configuration or recycler.
 */
package com.galdetix.android.ui.list.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.widget.LinearLayout
import android.widget.TextView

import com.galdetix.android.ui.R
import com.galdetix.android.ui.find
import com.galdetix.android.ui.list.C4List
import com.galdetix.android.ui.list.C4ListConfiguration
import com.galdetix.android.ui.list.recycler.DataSetObserver

/**
 * A widget that displays an optional fast scroll bar and optional index given a [C4List].
 *
 */
class QuickScroll @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {
    private val TAG = "QuickScroll"
    /**
     * Milliseconds to wait after scrolling or dragging stops before EndScrollRunnable hides the
     * views.
     */
    private val HIDE_VIEWS_DELAY = 1500

    /**
     * Milliseconds for each fade or scale animation of the bar and index.
     */
    private val ANIMATION_DURATION = 200
    /**
     * Lower bound in pixels on the bar height, so a very long list still gets a bar that can be
     * grabbed.
     */
    private val MIN_SCROLL_BAR_HEIGHT = 32

    /**
     * A single shared instance lets removeCallbacks cancel exactly the hide that hideViews posted.
     */
    private val endScrollRunnable = EndScrollRunnable()
    /**
     * Reused hit rectangle, filled by getExpandedHitRect and read in onTouchEvent.
     */
    private val rect = Rect()
    /**
     * Touch margin around the bar, scaled to pixels in init.
     */
    private var mIncrease = 8


    private lateinit var recycler: RecyclerView
    private lateinit var barView: View
    private lateinit var index: TextView
    private lateinit var configuration: C4ListConfiguration
    private lateinit var list: C4List<*>

    private val scrollObserver = ScrollSizeObserver()

    /**
     * Set only when the list uses handles; maps an item position to the index label text.
     */
    private var handleProvider: ((position: Int) -> String?)? = null

    /**
     * Whether or not the quickscroll is attached to a [C4List]
     */
    var isAttached = false
        private set

    init {
        View.inflate(context, R.layout.scroll_handle, this)
        clipChildren = false
        barView = find(R.id.scroll_bar)
        index = find(R.id.scroll_index_by)
        // Stays hidden until attach makes it visible.
        visibility = View.GONE
        var height = context.resources.displayMetrics.heightPixels
        Log.d(TAG, String.format("Total height = %d", height))
        // Density is truncated to an int before scaling. At density 2.75 the margin becomes 8 × 2
        // = 16 pixels, and below density 1 it becomes 0.
        mIncrease *= context.resources.displayMetrics.density.toInt()
    }

    /** Returns how many items can scroll */
    private val itemCount: Int
        get() {
            return list.size()
        }

    /**
     * Attaches a [C4List] and [C4ListConfiguration] to this widget
     *
     * @param c4List the [C4List] to use (required)
     * @param config the [C4ListConfiguration] for display purposes (required)
     */
    fun attach(c4List: C4List<*>, config: C4ListConfiguration) {
        list = c4List
        configuration = config
        recycler = c4List.recyclerView
        visibility = View.VISIBLE
        // The scroll listener and size observer are registered only when scrollbars are shown;
        // otherwise the bar is removed from layout.
        if (configuration.showScrollbars) {
            recycler.addOnScrollListener(ScrollListener())
            list.registerDataSetObserver(scrollObserver)
            barView.visibility = View.VISIBLE
            // Starts transparent; showBar fades it in on the first scroll or drag.
            barView.alpha = 0f
        } else {
            barView.visibility = View.GONE
        }
        if(c4List.usesHandles()){
            index.visibility = View.VISIBLE
            index.alpha = 0f
            // The lambda captures the list, so setDisplay can ask it for a label at any position.
            handleProvider = { c4List.getHandle(it) }
        }else{
            index.visibility = View.GONE
        }
        isAttached = true
    }

    /** 
     * Detaches the quickscroll from the list
     * after this is called quickscroll is gone
     */
    fun detach() {
        isAttached = false
        visibility = View.GONE
        // Reads the list set by attach, so calling detach before attach throws on the
        // uninitialized lateinit field.
        list.unregisterDataSetObserver(scrollObserver)
    }

    /**
     * @return true if the list uses handles for indexing
     */
    val isIndexed: Boolean
        get() = list.usesHandles()

    private var mDragging = false
    private var canDrag = false
    private var isBigEnoughForScrollBar = false



    /**
     * Sizes the bar in proportion to the visible share of items and records whether a bar is
     * needed. With height 1000, 10 visible children and 100 items, the bar is 1000 × 0.1 = 100
     * pixels. 200 of 10000 would give 20, which is raised to the 32 minimum. With no items, no
     * children, or at most one item more than visible, the flag is false, which blocks dragging
     * and showing.
     */
    private fun calculateScrollBar() {
        val itemCount: Int = itemCount
        val visibleCount = recycler.childCount
        if (itemCount > visibleCount + 1 && itemCount != 0 && visibleCount != 0) {
            isBigEnoughForScrollBar = true
            var height = (height.toFloat() * (visibleCount.toFloat() / itemCount.toFloat())).toInt()
            height = Math.max(MIN_SCROLL_BAR_HEIGHT, height)
            val lp = barView.layoutParams
            lp.height = height
        } else {
            isBigEnoughForScrollBar = false
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        calculateScrollBar()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches are handled only after showBar has set canDrag and while a bar is needed;
        // otherwise the default LinearLayout handling runs.
        if (canDrag && isBigEnoughForScrollBar) {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // With jumping allowed, a press anywhere on the strip starts a drag and jumps
                    // to that fraction. For example, y 250 on a 1000-pixel view gives 0.25.
                    if (configuration.allowScrollJumping) {
                        mDragging = true
                        moveBarToY(event.y / height)
                        return true
                    } else {
                        // Otherwise the press must land on the bar widened by mIncrease sideways
                        // and twice that vertically. Returning false for a miss lets the gesture
                        // go elsewhere.
                        barView.getHitRect(rect)
                        getExpandedHitRect(barView, mIncrease, mIncrease * 2)
                        if (rect.contains(event.x.toInt(), event.y.toInt()))
                            mDragging = true
                        else {
                            mDragging = false
                        }
                        return mDragging
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    if (mDragging) {
                        moveBarToY(event.y / height)
                        // Reports a scroll-state change and a scroll to the list's scroll wrapper,
                        // so its listeners see the drag as scrolling.
                        list.view.scrollWrapper.onScrollStateChanged(recycler, 1)
                        list.view.scrollWrapper.onScrolled(recycler, recycler.scrollX, recycler.scrollY)
                        return true
                    } else {
                        if (mDragging) {
                            hideViews()
                            list.view.scrollWrapper.onScrollStateChanged(recycler, 0)
                        }
                        mDragging = false
                        return true
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (mDragging) {
                        // Ending a drag schedules the delayed hide and reports the state change to
                        // the wrapper.
                        hideViews()
                        list.view.scrollWrapper.onScrollStateChanged(recycler, 0)
                    }
                    mDragging = false
                    return true
                }
            }
            return super.onTouchEvent(event)
        } else {
            return super.onTouchEvent(event)
        }
    }

    /**
     * Writes into the shared rect instead of returning one. The child's hit rect is in this
     * layout's coordinates, matching the event's x and y.
     */
    private fun getExpandedHitRect(child: View, expandX: Int, expandY: Int) {
        child.getHitRect(rect)
        rect.top -= expandY
        rect.left -= expandX
        rect.right += expandX
        rect.bottom += expandY
    }

    /**
     * Cancels any pending hide so the views stay visible for the whole drag, then moves the bar
     * and index and scrolls the list.
     */
    private fun moveBarToY(scale: Float) {
        showBar()
        showIndex()
        handler.removeCallbacks(endScrollRunnable)
        setPosition(scale)
        setRecyclerViewPosition(scale)
    }

    private fun setRecyclerViewPosition(scale: Float) {
        val itemCount = itemCount
        // Clamps to 0..itemCount; scale 0.5 with 40 items scrolls to position 20.
        val pos = Math.max(0, Math.min(itemCount, (scale * itemCount).toInt()))
        scrollToWithoutOffsets(pos)
        if (isIndexed) {
            setDisplay(scale)
        }
    }

    private fun scrollToWithoutOffsets(pos: Int) {
        recycler.layoutManager.scrollToPosition(pos)
    }

    /**
     * Scale should be between 0-1
     *
     * @param scale
     */
    private fun setPosition(scale: Float) {
        // The bar travels over the height minus its own height, so it stops flush at the bottom.
        // With height 1000, bar 100 and scale 0.5, its top sits at 450.
        var y = scale * (height - barView.height)
        y = Math.max(0f, Math.min((height - barView.height).toFloat(), y))
        barView.y = y

        // The index moves over its own range the same way, so both line up at scale 0 and 1.
        val y2 = Math.max(0f, Math.min((height - index.height).toFloat(), (height - index.height) * scale))
        index.y = y2
    }

    /**
     * Updates the label only during a quick-scroll drag; list scrolls without one leave the text
     * as it is. The position is clamped to the last item, so scale 1 with 40 items asks for
     * position 39.
     */
    private fun setDisplay(scale: Float) {
        if (isIndexed && mDragging && isBigEnoughForScrollBar) {
            showIndex()
            val itemCount = itemCount
            val pos = Math.max(0, Math.min(itemCount - 1, (itemCount.toFloat() * scale).toInt()))
            val text = handleProvider!!.invoke(pos)
            index.text = text
        }
    }

    private fun showBar() {
        //Only show if scrollbar would be visible
        if (isBigEnoughForScrollBar) {
            handler.removeCallbacks(endScrollRunnable)
            canDrag = true
            // Fades from the bar's current alpha. fillAfter keeps the final frame, and setting
            // alpha to 1 lets EndScrollRunnable treat the bar as visible.
            val aa = AlphaAnimation(barView.alpha, 1f)
            aa.fillAfter = true
            aa.duration = ANIMATION_DURATION.toLong()
            barView.startAnimation(aa)
            barView.alpha = 1f
        }
    }

    private fun hideViews() {
        // handler is null while the view is not attached to a window, so no hide is scheduled
        // then.
        if (handler != null) {
            handler.postDelayed(endScrollRunnable, HIDE_VIEWS_DELAY.toLong())
        }
    }

    private fun showIndex() {
        // The alpha check keeps the pop-in from restarting on every move event while the index is
        // already showing.
        if (isIndexed && index.alpha == 0f && isBigEnoughForScrollBar) {
            index.alpha = 1f
            // A pivot at the bottom-right corner makes the index grow out of that corner.
            index.pivotX = index.width.toFloat()
            index.pivotY = index.height.toFloat()
            val set = AnimatorSet()
            set.duration = ANIMATION_DURATION.toLong()
            set.interpolator = AccelerateDecelerateInterpolator()
            set.playTogether(
                    ObjectAnimator.ofFloat(index, View.SCALE_X, 0f, 1f),
                    ObjectAnimator.ofFloat(index, View.SCALE_Y, 0f, 1f),
                    ObjectAnimator.ofFloat(index, View.ALPHA, 0f, 1f))
            set.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    index.alpha = 1f
                }
            })
            set.start()
        }
    }

    // Keeps the bar and index in step with the list's own scrolling
    private inner class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Maps the first visible adapter position onto the scrollable range. With 100 items
            // and 10 children, totalCount is 90, so a first visible position of 45 gives 0.5.
            val firstVisiblePosition: Int = recycler.getChildAdapterPosition(recycler.getChildAt(0))
            val maxPosition: Int = recycler.childCount
            val totalCount = itemCount - maxPosition
            val scrollPos = if (firstVisiblePosition != 0) Math.min(totalCount, firstVisiblePosition) else 0
            val s = scrollPos / totalCount.toFloat()
            // While dragging, the touch handler owns the bar position, so only the label is passed
            // on.
            if (!mDragging) setPosition(scrollPos / totalCount.toFloat())
            setDisplay(s)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            // When the user drags the list itself, the index hides at once unless a quick-scroll
            // drag is active, and the bar fades in.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                if (!mDragging) endScrollRunnable.hideIndex()
                showBar()
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && !mDragging
            ) {
                // Once the list settles outside a quick-scroll drag, the views are hidden after
                // the delay.
                hideViews()
            }
        }
    }

    private inner class ScrollSizeObserver : DataSetObserver.DataSetListener {
        /**
         * Recomputes the bar size whenever the list reports a new item count.
         */
        override fun onDataSizeChanged(size: Int) {
            calculateScrollBar()
        }
    }

    private inner class EndScrollRunnable : Runnable {
        override fun run() {
            // A drag that began after this hide was posted keeps the views visible.
            if (mDragging) return
            // Clearing canDrag makes touches fall through until showBar runs again on the next
            // scroll or jump.
            canDrag = false
            if (barView.alpha != 0f) { //Don't bother if invisible
                // A view animation with fillAfter fades the bar on screen and leaves its alpha
                // property unchanged.
                val aa = AlphaAnimation(1f, 0f)
                aa.fillAfter = true
                aa.duration = ANIMATION_DURATION.toLong()
                barView.clearAnimation()
                barView.startAnimation(aa)
            }
            hideIndex()
        }

        fun hideIndex() {
            // Shrinks the index toward its bottom-right corner while fading it. The animated alpha
            // ends at 0, which lets showIndex pop it in again later.
            if (isIndexed && index.alpha != 0f) { //Don't bother if invisible
                val set = AnimatorSet()
                set.duration = ANIMATION_DURATION.toLong()
                set.interpolator = AccelerateDecelerateInterpolator()
                index.pivotX = index.width.toFloat()
                index.pivotY = index.height.toFloat()
                val scaleX = ObjectAnimator.ofFloat(index, View.SCALE_X, 1f, 0f)
                val scaleY = ObjectAnimator.ofFloat(index, View.SCALE_Y, 1f, 0f)
                val alpha = ObjectAnimator.ofFloat(index, View.ALPHA, 1f, 0f)
                set.playTogether(scaleX, scaleY, alpha)
                set.start()
            }
        }
    }
}
