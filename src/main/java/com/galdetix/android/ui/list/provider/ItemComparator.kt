/*
 * Joins Comparator with three item callbacks, so one object can both sort items and tell whether
 * two are the same item or hold the same content. Builder keeps one callback per role, starting
 * from the Defaults values, and each with call swaps one in, wrapping a lambda when given one.
 * build captures the current callbacks in a new ItemDelegate, and sectioned hands that result to a
 * HeaderComparator.Builder for the header settings.
 */
package com.galdetix.android.ui.list.provider

interface ItemComparator<T> : Comparator<T>, ItemCompare<T>, ItemEquals<T>, ItemContentEquals<T> {
    fun buildSectionComparator(): HeaderComparator.Builder<T> {
        return HeaderComparator.Builder(this)
    }

    class Builder<T> {
        private var itemCompare: ItemCompare<in T> = Defaults.defaultItemCompare()
        private var itemEquals: ItemEquals<in T> = Defaults.defaultItemEquals()
        private var itemContentEquals: ItemContentEquals<in T> = Defaults.defaultItemContentEquals()

        fun withCompare(callback: ItemCompare<in T>) : Builder<T> {
            itemCompare = callback
            return this
        }

        fun withCompare(compareFunction: (T, T) -> Int) : Builder<T> {
            itemCompare = object : ItemCompare<T> {
                override fun compare(item1: T, item2: T): Int {
                    return compareFunction(item1, item2)
                }
            }
            return this
        }

        fun withEquals(callback: ItemEquals<in T>) : Builder<T> {
            itemEquals = callback
            return this
        }

        fun withEquals(equalsFunction: (T, T) -> Boolean) : Builder<T> {
            itemEquals = object : ItemEquals<T> {
                override fun areItemsTheSame(item1: T, item2: T): Boolean {
                    return equalsFunction(item1, item2)
                }
            }
            return this
        }

        fun withContentEquals(callback: ItemContentEquals<in T>) : Builder<T> {
            itemContentEquals = callback
            return this
        }

        fun withContentEquals(contentEqualsFunction: (T, T) -> Boolean) : Builder<T> {
            itemContentEquals = object : ItemContentEquals<T> {
                override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
                    return contentEqualsFunction(oldItem, newItem)
                }
            }
            return this
        }

        /**
         * This builds immediately, so item settings changed on this builder afterwards do not
         * reach the sectioned comparator.
         */
        fun sectioned() : HeaderComparator.Builder<T> {
            return HeaderComparator.Builder(build())
        }

        /**
         * Each call returns a new ItemDelegate; reassigning a callback later does not change
         * delegates already built.
         */
        fun build() : ItemComparator<T> {
            return ItemDelegate(itemCompare, itemEquals, itemContentEquals)
        }
    }
}
