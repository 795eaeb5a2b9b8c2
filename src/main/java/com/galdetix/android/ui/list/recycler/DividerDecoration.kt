/*
 * Draws divider lines between RecyclerView children and reserves space for them, with the list
 * type choosing horizontal lines, vertical lines or both. The stroke width comes from a dimension
 * resource, and the colour defaults to the divider colour resource. getItemOffsets pads each child
 * by half the stroke, rounded, on the sides where dividers fall. onDraw strokes one line per child
 * near its bottom or right decorated edge, clipped to the padding when the RecyclerView clips to
 * its padding.
 */
package com.galdetix.android.ui.list.recycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import com.galdetix.android.ui.R
import kotlin.math.roundToInt

class DividerDecoration constructor(context: Context, private val listType: ListType, dividerColor: Int): RecyclerView.ItemDecoration() {

  constructor(c: Context, listType: ListType) : this(c, listType, ContextCompat.getColor(c, R.color.divider_color))

  private val dividerStroke = context.resources.getDimension(R.dimen.c4_list_divider_height)
  /**
   * Half the stroke rounded to the nearest pixel; for example, a 3px stroke gives 1.5 + 0.5 = 2.
   */
  private val offset = (.5f * dividerStroke + .5f).toInt()
  private val bounds = Rect()

  private val paint = Paint().apply {
    strokeWidth = dividerStroke
    style = Paint.Style.STROKE
    strokeJoin = Paint.Join.ROUND
    strokeCap = Paint.Cap.SQUARE
    color = dividerColor
  }

  override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    // Nothing is drawn until a layout manager is set, since drawHorizontal reads it with a
    // non-null assertion.
    parent.layoutManager ?: return
    when (listType) {
      ListType.VERTICAL -> drawVertical(c, parent)
      ListType.HORIZONTAL -> drawHorizontal(c, parent)
      ListType.GRID -> {
        drawVertical(c, parent)
        drawHorizontal(c, parent)
      }
    }
  }

  /**
   * Used for vertical lists, so it draws a full-width horizontal line under each child.
   */
  private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
    canvas.save()
    val left: Float
    val right: Float
    if (parent.clipToPadding) {
      left = parent.paddingLeft.toFloat()
      right = (parent.width - parent.paddingRight).toFloat()
      canvas.clipRect(left, parent.paddingTop.toFloat(), right,
          (parent.height - parent.paddingBottom).toFloat())
    } else {
      left = 0f
      right = parent.width.toFloat()
    }

    val childCount = parent.childCount
    for (i in 0 until childCount) {
      val child = parent.getChildAt(i)
      parent.getDecoratedBoundsWithMargins(child, bounds)
      // The line sits one stroke above the decorated bottom edge and follows the child's
      // translation, so dividers move with animating rows; for example, bottom 200, translationY 0
      // and stroke 2 give y 198.
      val pos = bounds.bottom + child.translationY.roundToInt() - dividerStroke
      canvas.drawLine(left, pos, right, pos, paint)
    }
    canvas.restore()
  }

  private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
    canvas.save()
    val top: Float
    val bottom: Float
    if (parent.clipToPadding) {
      top = parent.paddingTop.toFloat()
      bottom = (parent.height - parent.paddingBottom).toFloat()
      canvas.clipRect(parent.paddingLeft.toFloat(), top,
          (parent.width - parent.paddingRight).toFloat(), bottom)
    } else {
      top = 0f
      bottom = parent.height.toFloat()
    }

    val childCount = parent.childCount
    for (i in 0 until childCount) {
      val child = parent.getChildAt(i)
      parent.layoutManager!!.getDecoratedBoundsWithMargins(child, bounds)
      // Mirrors the vertical case, using the right edge and the horizontal translation.
      val pos = bounds.right + child.translationX.roundToInt() - dividerStroke
      canvas.drawLine(pos, top, pos, bottom, paint)
    }
    canvas.restore()
  }

  override fun getItemOffsets(
    outRect: Rect,
    v: View,
    parent: RecyclerView,
    s: RecyclerView.State
  ) {
    // The rect is reset first, so each list type sets only the sides it needs and the rest stay
    // zero.
    outRect.setEmpty()
    when (listType) {
      ListType.VERTICAL -> {
        outRect.apply {
          top = offset
          bottom = offset
        }
      }
      ListType.HORIZONTAL -> {
        outRect.apply {
          right = offset
          left = right
        }
      }
      ListType.GRID -> {
        // The chained assignments copy offset to all four sides.
        outRect.apply {
          right = offset
          top = right
          bottom = top
          left = bottom
        }
      }
    }

  }

  enum class ListType {
    HORIZONTAL,
    VERTICAL,
    GRID
  }

}
