/*
 * Shorthand lookups of color and drawable resources from a View, Fragment or Context, all
 * resolving through the Context overloads and ContextCompat.
 */
package com.galdetix.android.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.View

fun View.color(@ColorRes id: Int) = context.color(id)

@ColorInt
fun Fragment.color(@ColorRes id: Int) = context?.color(id)

@ColorInt
fun Context.color(@ColorRes id: Int) = ContextCompat.getColor(this, id)

fun View.drawable(@DrawableRes id: Int): Drawable? = context.drawable(id)

fun Fragment.drawable(@DrawableRes id: Int) = context?.drawable(id)

fun Context.drawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)
