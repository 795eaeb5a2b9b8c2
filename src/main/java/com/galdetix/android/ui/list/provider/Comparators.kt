/*
 * Builds ItemComparator instances and their builders for the list providers. Each public overload
 * fills the parts it is not given with the no-op defaults from Defaults and passes everything to
 * the four-argument factory. That factory feeds the parts to ItemComparator.Builder in the order
 * compare, equals, content equals. The internal helpers work the other way: they turn an existing
 * comparator back into a builder so it can be extended, for example into a sectioned
 * HeaderComparator.Builder.
 */
package com.galdetix.android.ui.list.provider

import com.galdetix.android.ui.list.provider.Defaults.defaultItemCompare
import com.galdetix.android.ui.list.provider.Defaults.defaultItemContentEquals
import com.galdetix.android.ui.list.provider.Defaults.defaultItemEquals

@Suppress("unused", "MemberVisibilityCanPrivate")
object Comparators {

    @JvmStatic
    fun <T> createItemComparator(): ItemComparator<T> {
        return createItemComparator(defaultItemCompare(), defaultItemEquals(), defaultItemContentEquals())
    }

    @JvmStatic
    fun <T> createItemComparator(itemCompare: ItemCompare<in T>): ItemComparator<T> {
        return createItemComparator(itemCompare, defaultItemEquals(), defaultItemContentEquals())
    }

    @JvmStatic
    fun <T> createItemComparator(itemCompare: ItemCompare<in T>, itemEquals: ItemEquals<in T>): ItemComparator<T> {
        return createItemComparator(itemCompare, itemEquals, defaultItemContentEquals())
    }

    @JvmStatic
    fun <T> createItemComparator(itemCompare: ItemCompare<in T> = defaultItemCompare(),
                                 itemEquals: ItemEquals<in T> = defaultItemEquals(),
                                 itemContentEquals: ItemContentEquals<in T> = defaultItemContentEquals()): ItemComparator<T> {
        // The builder keeps whatever parts it is given. With all defaults, every pair compares as
        // 0, identity follows ==, and contents never match.
        return Comparators.builder<T>()
                .withCompare(itemCompare)
                .withEquals(itemEquals)
                .withContentEquals(itemContentEquals)
                .build()
    }

    @JvmStatic
    fun <T> passiveComparator(): ItemComparator<T> {
        return createItemComparator()
    }

    @JvmStatic
    fun <T> builder(): ItemComparator.Builder<T> {
        return ItemComparator.Builder()
    }

    @JvmStatic
    fun <T> passiveSectionComparatorBuilder(): HeaderComparator.Builder<T> {
        return createItemComparator<T>()
                .buildSectionComparator()
    }

    @JvmStatic
    fun <T> passiveComparatorBuilder(): ItemComparator.Builder<T> {
        return Comparators.builder<T>()
                .withCompare(defaultItemCompare())
                .withEquals(defaultItemEquals())
                .withContentEquals(defaultItemContentEquals())
    }

    internal fun <T> toBuilder(comparator: ItemComparator<T>): ItemComparator.Builder<T> {
        // The one comparator fills all three slots, which type-checks only because an
        // ItemComparator is itself an ItemCompare, an ItemContentEquals and an ItemEquals.
        return builder<T>()
                .withCompare(comparator)
                .withContentEquals(comparator)
                .withEquals(comparator)
    }

    internal fun <T> toBuilder(comparator: SectionComparator<T>): HeaderComparator.Builder<T> {
        // Copies the item parts first, then switches to the sectioned builder. The same
        // SectionComparator is reused for header ordering, header lookup and the header check.
        return builder<T>()
                .withCompare(comparator)
                .withContentEquals(comparator)
                .withEquals(comparator)
                .sectioned()
                .withHeaderCompare(comparator)
                .withHeaderProvider(comparator)
                .withHeaderCheck(comparator)
    }

    internal fun <T> sectioned(comparator: ItemComparator<T>): HeaderComparator.Builder<T> {
        return HeaderComparator.Builder(comparator)

    }
}
