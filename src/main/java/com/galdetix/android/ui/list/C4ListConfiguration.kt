package com.galdetix.android.ui.list

import com.galdetix.android.ui.list.recycler.C4ListOrientation

/**
 * These properties apply global configuration changes to a displayed list.
 *
 * @property orientation Vertical or horizontal
 * @property showDividers True if the separator between items should be shown, false otherwise
 * @property dividerColor Color of the separator, or null to use default
 * @property autoManageNoResultsView Automatically manage the visibility of the empty text (defaults to true)
 * @property noResultsText The text to show when the list is empty if [autoManageNoResultsView] is true
 * @property showScrollbars Adds the vertical scrollbars if true
 * @property allowScrollJumping Allows the scrollbar to jump if true
 * @property spanSize Number of items to show (as columns or rows based on [orientation]
 * @property heightWrapContent Enables vertical wrap content if true (defaults to false)
 * @property hasFixedSize Set to true if the adapter changes won't cause a change to the height or width of the items
 */
data class C4ListConfiguration(
    var orientation: C4ListOrientation = C4ListOrientation.VERTICAL,
    var showDividers: Boolean = true,
    var dividerColor: Int? = null,
    var autoManageNoResultsView: Boolean = true,
    var noResultsText: String? = null,
    var showScrollbars: Boolean = false,
    var allowScrollJumping: Boolean = false,
    var spanSize: Int = 1,
    var heightWrapContent: Boolean = false,
    var hasFixedSize: Boolean = false
)
