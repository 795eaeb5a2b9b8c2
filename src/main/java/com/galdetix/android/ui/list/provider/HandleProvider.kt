package com.galdetix.android.ui.list.provider

/**
 * The handle may depend on the position as well as the item.
 */
interface HandleProvider<T> {
	/**
	 * Returns a handle for an instance [T]
	 */
	fun getHandle(position: Int, item: T): String
}
