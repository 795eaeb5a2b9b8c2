package com.galdetix.android.ui.list.misc

import android.support.v7.widget.RecyclerView

internal const val NO_ID: Int = -1
/**
 * Both constants are -1, so values cannot tell them apart.
 */
internal const val INVALID_ID: Int = RecyclerView.NO_POSITION

/**
 * Tag associated with header view holder, used as isHeader marker in view holders
 */
internal const val HEADER_VIEW_TAG = "header_vh"
