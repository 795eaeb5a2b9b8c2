/*
 * Tells a grid layout how many columns each position spans: header entries take the full span
 * given at construction and every other entry takes one, unless a subclass overrides this. attach
 * must be called before any lookup, since both lateinit fields are read on every call.
 */
package com.galdetix.android.ui.list.provider

import android.support.v7.widget.GridLayoutManager

open class SpanSizeProvider(val spanSize: Int) : GridLayoutManager.SpanSizeLookup() {

    private lateinit var dataProvider: EntryProvider<*>
    private lateinit var vtp: ViewTypeProvider

    fun attach(dataProvider: EntryProvider<*>, vtp: ViewTypeProvider) {
        this.dataProvider = dataProvider
        this.vtp = vtp
    }

    override fun getSpanSize(position: Int): Int {
        return getSpanSize(dataProvider.get(position))
    }

    open fun getSpanSize(entry: Any): Int {
        return when {
            vtp.isHeader(entry) -> spanSize
            // All entries provide by us (unless this is overridden) are a single grid span
            else -> 1
        }
    }
}
