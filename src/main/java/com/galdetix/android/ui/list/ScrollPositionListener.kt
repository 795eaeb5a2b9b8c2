/*
 * Forwards RecyclerView scroll callbacks into an RxJava emitter. The attached RecyclerView must be
 * non-null and use a GridLayoutManager, or the assertion and cast throw.
 */
package com.galdetix.android.ui.list

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import io.reactivex.ObservableEmitter

// Emits the first visible item position on every scroll event.
class ScrollPositionListener internal constructor(
        private val emitter: ObservableEmitter<Int>
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        val layoutManager = recyclerView!!.layoutManager as GridLayoutManager
        emitter.onNext(layoutManager.findFirstVisibleItemPosition())
    }
}
