/*
 * Draws section headers itself so that the header for the first visible item stays pinned at the
 * top of the list. onDraw finds that sticky header and clips the canvas below its height, so rows
 * scroll underneath it. onDrawOver then paints the invisible, tagged header rows at their own
 * positions, and finally the pinned header, pushed up when the next header reaches it. Before each
 * extra draw the canvas is restored to the count saved in stickyClip, and the clip is reapplied
 * afterwards.
 */
package com.galdetix.android.ui.list.recycler

import android.graphics.Canvas
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.galdetix.android.ui.list.misc.HEADER_VIEW_TAG
import com.galdetix.android.ui.list.provider.StickyHeaderViewProvider

class StickyHeaderDecoration<T : Any>(private val provider: StickyHeaderViewProvider<T>) :
    RecyclerView.ItemDecoration(), StickyHeaderState {

  override var stickyHeader: View? = null
    private set
  private var clipRect = Rect()
  /**
   * Holds -1 until the first onDraw saves the canvas.
   */
  private var stickyClip = -1

  override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    stickyHeader = findCurrentStickyHeader(parent)
    clipUnderSticky(canvas)
    super.onDraw(canvas, parent, state)
  }

  private fun clipUnderSticky(canvas: Canvas) {
    stickyClip = canvas.save()
    stickyHeader?.let { view ->
      clipRect = canvas.clipBounds
      // The clip starts at the pinned header's height, so rows behind the header are hidden.
      clipRect.top = view.height
      canvas.clipRect(clipRect)
    }
  }

  override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    super.onDrawOver(canvas, parent, state)
    if (parent.childCount > 0 && parent.adapter!!.itemCount > 0) {
      val firstHeaderView = drawVisibleHeaders(canvas, parent)
      if (stickyHeader != null) {
        drawStickyHeader(canvas, firstHeaderView)
      }
    }
  }
  //  Draw the visible headers on the view
  //  returns reference to the first header that is visible
  private fun drawVisibleHeaders(canvas: Canvas, parent: RecyclerView): View? {
    var firstHeaderView: View? = null
    for (i in parent.childCount - 1 downTo 0) {
      val view = parent.getChildAt(i)

      if ((view.getTag() != null) && view.getTag().equals(HEADER_VIEW_TAG)) {

        val position = parent.getChildViewHolder(view).adapterPosition

        val sticky = provider.getHeaderView(parent, position)
        // The header that matches the pinned one is skipped, so it is not drawn twice.
        if (sticky != null && sticky != stickyHeader) {
          // Children are scanned from last to first, so the final assignment is the topmost header
          // whose bottom is on screen.
          if (view.getBottom() >= 0) {
            firstHeaderView = view
          }
          canvas.restoreToCount(stickyClip)
          canvas.save()
          canvas.translate(view.left.toFloat(), view.top + (.5f + view.translationY))
          sticky.draw(canvas)
          canvas.restore()
          clipUnderSticky(canvas)
        }
      }
    }
    return firstHeaderView
  }

  private fun drawStickyHeader(canvas: Canvas, firstHeaderView: View?) {
    stickyHeader?.let { sticky ->
      // Push the sticky header up when the next header reaches it
      var y = 0
      firstHeaderView?.apply {
        val nextHeaderOffset = top
        // For example, a pinned bottom of 60 and a next header top of 40 give y = -20, moving the
        // pinned header up by 20px.
        if (nextHeaderOffset <= stickyHeader!!.bottom) {
          y = -(stickyHeader!!.bottom - nextHeaderOffset)
        }
      }
      canvas.restoreToCount(stickyClip)
      canvas.save()
      canvas.translate(sticky.left.toFloat(), y.toFloat())
      sticky.draw(canvas)
      canvas.restore()
      clipUnderSticky(canvas)
    }
  }

  //  Find the available sticky header to draw on the view
  private fun findCurrentStickyHeader(parent: RecyclerView): View? {
    // Requires a C4LayoutManager; any other layout manager throws ClassCastException.
    val layoutManager = parent.layoutManager as C4LayoutManager
    val firstItem = layoutManager.findFirstVisibleItemPosition()
    if (firstItem == RecyclerView.NO_POSITION) return null
    val sticky = provider.getHeaderView(parent, firstItem)
    sticky?.tag = HEADER_VIEW_TAG
    return sticky
  }
}
