/*
 * Small View helpers for typed lookups, click handlers and visibility.
 */
package com.galdetix.android.ui

import android.view.View

inline fun <reified R : View> View.find(id: Int): R {
    return findViewById<View>(id) as R
}

fun View.onClick(handler: (View) -> Unit) {
    setOnClickListener { handler(it) }
}

fun View.show(show: Boolean) {
    if (show) {
        show()
    } else {
        // Hiding keeps the view's layout space, while gone() frees it.
        hide()
    }
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}
