/*
 * Kotlin Comparator subtype that adds no members of its own.
 */
package com.galdetix.android.ui.list.provider

interface Comparator<T> : kotlin.Comparator<T>
