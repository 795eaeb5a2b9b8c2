/*
 * Builds a list whose items are grouped into sections under header items. The setters store
 * section options and header callbacks, and build() runs prepare() and then prepareDataProvider()
 * before it creates the C4List. prepare() wraps the base comparator in a sectioned comparator made
 * from the header check, header provider and header compare. It then hands that same comparator to
 * the selection provider. prepareDataProvider() relies on that sectioned comparator, so it must
 * run after prepare().
 */
package com.galdetix.android.ui.list

import com.galdetix.android.ui.list.provider.CollapseProvider
import com.galdetix.android.ui.list.provider.Comparators
import com.galdetix.android.ui.list.provider.Defaults
import com.galdetix.android.ui.list.provider.DynamicSectionProvider
import com.galdetix.android.ui.list.provider.HeaderCheck
import com.galdetix.android.ui.list.provider.HeaderCompare
import com.galdetix.android.ui.list.provider.HeaderProvider
import com.galdetix.android.ui.list.provider.SectionComparator
import com.galdetix.android.ui.list.provider.SelectionProviderDelegate
import com.galdetix.android.ui.list.view.C4ListView

/**
 * Takes clazz, providers, configuration and itemBuilder from an existing builder, so base settings
 * made there carry over.
 */
class C4ListSectionedBuilder<T : Any>(builder: C4ListBuilder<T>):
    C4ListBuilder<T>(builder.clazz, builder.providers, builder.configuration, builder.itemBuilder) {
    private var sectionConfiguration = C4ListSectionConfiguration()
    private var headerProvider: HeaderProvider<T>? = null
    private var headerCheck: HeaderCheck<in T>? = null
    private var headerCompare: HeaderCompare<in T> = Defaults.defaultHeaderCompare()

    fun withSectionConfiguration(sectionConfiguration: C4ListSectionConfiguration) = apply {
        this.sectionConfiguration = sectionConfiguration
    }

    // Each role is wrapped in its own object that delegates to the comparator.
    fun withSectionComparator(comparator: SectionComparator<T>) = apply {
        // This replaces any header compare, provider or check set earlier, and later single-role
        // setters can still override one role.
        headerCompare = object : HeaderCompare<T> by comparator {}
        headerProvider = object : HeaderProvider<T> by comparator {}
        headerCheck = object : HeaderCheck<T> by comparator {}
    }

    /**
     * This changes the current sectionConfiguration object, so a later withSectionConfiguration
     * call discards this setting.
     */
    fun withStickyHeaders(stickyHeaders: Boolean = false) = apply {
        sectionConfiguration.stickyHeaders = stickyHeaders
    }

    fun withAddMissingHeaders(addMissingHeaders: Boolean = false) = apply {
        sectionConfiguration.addMissingHeaders = addMissingHeaders
    }

    fun withShowHeadersIfEmpty(showHeadersIfEmpty: Boolean = true) = apply {
        sectionConfiguration.showHeadersIfEmpty = showHeadersIfEmpty
    }

    fun withHeaderCompare(callback: HeaderCompare<in T>) = apply {
        headerCompare = callback
    }

    fun withHeaderCheck(callback: HeaderCheck<in T>) = apply {
        headerCheck = callback
    }

    fun withHeaderProvider(callback: HeaderProvider<T>) = apply {
        headerProvider = callback
    }

    fun withCollapseProvider(provider: CollapseProvider<T>) = apply {
        providers = providers.copy(
            collapseProvider = provider
        )
    }

    /**
     * headerProvider must be set before this runs, or the `!!` below throws. Without a header
     * check, the view type provider's isHeader is used, and that provider must be non-null.
     */
    override fun prepare() {
        super.prepare()
        if (headerCheck == null) {
            headerCheck = object : HeaderCheck<T> {
                override fun isHeader(item: T) = providers.viewTypeProvider!!.isHeader(item)
            }
        }
        // The selection provider must be a SelectionProviderDelegate, and it gets this same
        // sectioned comparator.
        providers = providers.copy(
            comparator = Comparators.sectioned(providers.comparator)
                .withHeaderCheck(headerCheck!!)
                .withHeaderProvider(headerProvider!!)
                .withHeaderCompare(headerCompare)
                .build()
        )
        (providers.selectionProvider as SelectionProviderDelegate).comparator = providers.comparator
    }

    override fun prepareDataProvider() {
        // A data provider supplied by the caller is kept. The cast only succeeds once prepare()
        // has installed the sectioned comparator.
        if (providers.dataProvider == null) {
            providers = providers.copy(
                dataProvider = DynamicSectionProvider(clazz, providers.comparator as SectionComparator<T>)
            )
        }
    }

    override fun build(view: C4ListView): C4List<T> {
        prepare()
        prepareDataProvider()
        return C4List(
            view,
            configuration,
            sectionConfiguration,
            providers)
    }
}
