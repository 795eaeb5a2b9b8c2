package com.galdetix.android.ui.list.event

/**
 * Event to pass to consumer implementations when header collapsed state changes.
 * [header] - header item whose collapsed state changed
 * [isCollapsed] - true if header was collapsed, false if expanded
 */
data class CollapseEvent<T>(
    val header: T,
    val isCollapsed: Boolean
)
