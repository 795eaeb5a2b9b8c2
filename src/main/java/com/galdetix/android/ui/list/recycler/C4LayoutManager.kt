/*
 * Grid layout that takes its span count and per-item spans from the span size provider, its
 * direction from the orientation enum, and enables predictive item animations.
 */
package com.galdetix.android.ui.list.recycler

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import com.galdetix.android.ui.list.provider.SpanSizeProvider

class C4LayoutManager(context: Context, spanSizeProvider: SpanSizeProvider, orientation: C4ListOrientation) :
    GridLayoutManager(context, spanSizeProvider.spanSize, orientation.toInt(), false) {

  private val rect = Rect()

  init {
    // The provider must itself be a SpanSizeLookup, or construction throws ClassCastException.
    spanSizeLookup = spanSizeProvider as GridLayoutManager.SpanSizeLookup
  }

  override fun supportsPredictiveItemAnimations(): Boolean = true

}
