/*
 * Implements HeaderComparator by forwarding each of its three calls unchanged to the matching
 * callback given at construction; HeaderComparator.Builder.build creates it from the builder's
 * header settings.
 */
package com.galdetix.android.ui.list.provider

class HeaderDelegate<T>(
    private val headerCompare: HeaderCompare<in T>,
    private val headerProvider: HeaderProvider<T>,
    private val headerCheck: HeaderCheck<in T>
) : HeaderComparator<T> {
    override fun getHeaderFor(item: T): T? {
        return headerProvider.getHeaderFor(item)
    }

    override fun compareHeaders(header1: T, header2: T): Int {
        return headerCompare.compareHeaders(header1, header2)
    }

    override fun isHeader(item: T): Boolean {
        return headerCheck.isHeader(item)
    }
}
