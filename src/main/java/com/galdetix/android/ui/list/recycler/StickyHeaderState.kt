/*
 * Exposes the currently pinned sticky header view, or null when none is pinned.
 */
package com.galdetix.android.ui.list.recycler

import android.view.View

interface StickyHeaderState {
  val stickyHeader: View?
}
