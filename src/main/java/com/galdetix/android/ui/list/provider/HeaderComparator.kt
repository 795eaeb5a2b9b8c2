/*
 * Combines header ordering, header lookup and header detection into one interface, with a builder
 * that pairs an ItemComparator with those three callbacks. Each with method stores a callback,
 * wrapping a lambda in an anonymous object when given one, and returns the builder for chaining; a
 * later call replaces the earlier one.
 */
package com.galdetix.android.ui.list.provider

import android.util.Log

interface HeaderComparator<T> : HeaderCompare<T>, HeaderProvider<T>, HeaderCheck<T> {
    class Builder<T>(private val itemComparator: ItemComparator<T>) {
        /**
         * Only this callback has a default; the check and provider start null, and in T accepts a
         * callback written for a supertype of T.
         */
        private var headerCompare: HeaderCompare<in T> = Defaults.defaultHeaderCompare()

        fun withHeaderCompare(callback: HeaderCompare<in T>) : Builder<T> {
            this.headerCompare = callback
            return this
        }

        fun withHeaderCompare(compareFunction: (T, T) -> Int) : Builder<T> {
            headerCompare = object : HeaderCompare<T> {
                override fun compareHeaders(header1: T, header2: T): Int {
                    return compareFunction(header1, header2)
                }
            }
            return this
        }

        private var headerCheck: HeaderCheck<in T>? = null

        fun withHeaderCheck(callback: HeaderCheck<in T>) : Builder<T> {
            this.headerCheck = callback
            return this
        }

        fun withHeaderCheck(checkFunction: (T) -> Boolean) : Builder<T> {
            headerCheck = object : HeaderCheck<T> {
                override fun isHeader(item: T): Boolean {
                    return checkFunction(item)
                }
            }
            return this
        }

        private var headerProvider: HeaderProvider<T>? = null

        fun withHeaderProvider(callback: HeaderProvider<T>) : Builder<T> {
            this.headerProvider = callback
            return this
        }

        /**
         * For a non-null T this lambda cannot return null, so use the interface overload to mark
         * items that have no header.
         */
        fun withHeaderProvider(providerFunction: (T) -> T) : Builder<T> {
            headerProvider = object : HeaderProvider<T> {
                override fun getHeaderFor(item: T): T {
                    return providerFunction(item)
                }
            }
            return this
        }

        fun build(): SectionComparator<T> {
            val hp = headerProvider
            // Without a header provider this logs an error and throws IllegalStateException; the
            // header check must also be set, or the !! below throws.
            if(hp == null) {
                val msg = Log.e("C4List", "Header provider is null").toString()
                error(msg) as Nothing
            }

            return SectionDelegate(
                itemComparator,
                HeaderDelegate(
                    headerCompare,
                    hp!!,
                    headerCheck!!
                )
            )
        }
    }
}
