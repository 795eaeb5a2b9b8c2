/*
 * Lets a caller replace the predicate that decides which entries a provider shows.
 */
package com.galdetix.android.ui.list.provider

interface FilterableProvider<T> {
	fun setFilter(filter: (T) -> Boolean)
}
