/*
 * Creates a C4ListBuilder for an item class, applies the configuration, then attaches whichever
 * providers are non-null.
 */
package com.galdetix.android.ui.list

import com.galdetix.android.ui.list.provider.ViewHolderProvider
import com.galdetix.android.ui.list.provider.ViewTypeProvider

import kotlin.jvm.JvmStatic

object C4ListFactory {

    @JvmStatic
    @JvmOverloads
    inline fun <reified T : Any> builder(
        configuration: C4ListConfiguration = C4ListConfiguration(),
        viewHolderProvider: ViewHolderProvider? = null,
        viewTypeProvider: ViewTypeProvider? = null
    ): C4ListBuilder<T> {
        // The reified type parameter supplies the class via T::class.java, so Kotlin callers omit
        // it.
        val builder = C4ListBuilder(T::class.java).apply { withConfiguration(configuration) }
        // A null provider is skipped, so nothing is attached for it.
        viewTypeProvider?.let { builder.withViewTypeProvider(it) }
        viewHolderProvider?.let { builder.withViewProvider(it) }

        return builder
    }

    /**
     * Takes the class explicitly for callers like Java, which cannot call inline reified
     * functions; JvmOverloads covers omitted defaults.
     */
    @JvmStatic
    @JvmOverloads
    fun <T : Any> builder(
        clazz: Class<T>,
        configuration: C4ListConfiguration = C4ListConfiguration(),
        viewHolderProvider: ViewHolderProvider? = null,
        viewTypeProvider: ViewTypeProvider? = null
    ): C4ListBuilder<T> {
        val builder = C4ListBuilder(clazz).apply { withConfiguration(configuration) }
        viewTypeProvider?.let { builder.withViewTypeProvider(it) }
        viewHolderProvider?.let { builder.withViewProvider(it) }

        return builder
    }
}
