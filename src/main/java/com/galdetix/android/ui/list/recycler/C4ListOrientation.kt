/*
 * Maps the two list orientations to GridLayoutManager orientation constants for the layout
 * manager.
 */
package com.galdetix.android.ui.list.recycler

import android.support.v7.widget.GridLayoutManager

enum class C4ListOrientation {
  VERTICAL {
    override fun toInt() = GridLayoutManager.VERTICAL
  },
  HORIZONTAL {
    override fun toInt() = GridLayoutManager.HORIZONTAL
  };

  abstract fun toInt(): Int

}
