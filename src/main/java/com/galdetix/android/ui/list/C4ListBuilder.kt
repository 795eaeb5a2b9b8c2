/*
 * Collects list settings into a mutable C4ListConfiguration, a Providers value, and an
 * ItemComparator.Builder, and then turns them into a C4List. Each with* method returns the builder
 * itself, so calls chain. Provider changes replace `providers` with a copy, while configuration
 * changes write into the current configuration object. build runs prepare and then
 * prepareDataProvider, and passes the resulting configuration and providers to C4List with null as
 * the third argument. prepare requires a view provider, fills in defaults, and builds the final
 * comparator before any default data provider is created.
 */
package com.galdetix.android.ui.list

import android.arch.lifecycle.LifecycleOwner
import android.util.Log
import com.galdetix.android.ui.list.provider.AdditionalBindProvider
import com.galdetix.android.ui.list.provider.Comparators
import com.galdetix.android.ui.list.provider.EntryProvider
import com.galdetix.android.ui.list.provider.HandleProvider
import com.galdetix.android.ui.list.provider.ItemComparator
import com.galdetix.android.ui.list.provider.ItemCompare
import com.galdetix.android.ui.list.provider.ItemContentEquals
import com.galdetix.android.ui.list.provider.ItemEquals
import com.galdetix.android.ui.list.provider.ItemViewClickProvider
import com.galdetix.android.ui.list.provider.ItemViewLongClickProvider
import com.galdetix.android.ui.list.provider.LoadingNoResultsViewProvider
import com.galdetix.android.ui.list.provider.SelectionProviderDelegate
import com.galdetix.android.ui.list.provider.SelectionStrategy
import com.galdetix.android.ui.list.provider.SortedEntryProvider
import com.galdetix.android.ui.list.provider.SpanSizeProvider
import com.galdetix.android.ui.list.provider.ViewClickProvider
import com.galdetix.android.ui.list.provider.ViewHolderProvider
import com.galdetix.android.ui.list.provider.ViewLongClickProvider
import com.galdetix.android.ui.list.provider.ViewTypeProvider
import com.galdetix.android.ui.list.recycler.C4ListOrientation
import com.galdetix.android.ui.list.view.C4ListView

open class C4ListBuilder<T : Any>(
        internal val clazz: Class<T>
) : C4List.Builder<T> {

    /**
     * Never modified in place by this class; each change swaps in a copy, so an earlier reference
     * keeps its old values.
     */
    internal var providers: Providers<T> = Providers()
    internal var configuration: C4ListConfiguration = C4ListConfiguration()
    /**
     * Starts from the comparator of a fresh Providers. The withItem* calls refine it, but it only
     * becomes providers.comparator inside prepare at build time.
     */
    internal var itemBuilder: ItemComparator.Builder<T> = Comparators.toBuilder(providers.comparator)

    /**
     * The primary constructor runs first and creates defaults, then all three are overwritten with
     * the given state.
     */
    protected constructor(
            clazz: Class<T>,
            providers: Providers<T>,
            configuration: C4ListConfiguration,
            itemBuilder: ItemComparator.Builder<T>
    ) : this(clazz) {
        this.providers = providers
        this.configuration = configuration
        this.itemBuilder = itemBuilder
    }

    fun withOrientationVertical() = apply { configuration.orientation = C4ListOrientation.VERTICAL }

    fun withOrientationHorizontal() = apply { configuration.orientation = C4ListOrientation.HORIZONTAL }

    @JvmOverloads
    fun withDividers(show: Boolean = true) = apply { configuration.showDividers = show }

    fun withDividerColor(color: Int) = apply {
        configuration.dividerColor = color
    }

    @JvmOverloads
    fun withAutoManageNoResultsView(autoManage: Boolean = true) = apply {
        configuration.autoManageNoResultsView = autoManage
    }

    fun withNoResultsText(text: String) = apply {
        configuration.noResultsText = text
    }

    fun withHandleProvider(provider: HandleProvider<T>) = apply {
        providers = providers.copy(handleProvider = provider)
    }

    @JvmOverloads
    fun withShowScrollbars(show: Boolean = true) = apply {
        configuration.showScrollbars = show
    }

    @JvmOverloads
    fun withAllowScrollJumping(allow: Boolean = true) = apply {
        configuration.allowScrollJumping = allow
    }

    @JvmOverloads
    fun withHeightWrapContent(wrapContent: Boolean = true) = apply {
        configuration.heightWrapContent = wrapContent
    }

    @JvmOverloads
    fun withFixedSize(fixed: Boolean = true) = apply {
        configuration.hasFixedSize = fixed
    }

    fun withItemComparator(comparator: ItemComparator<T>) = apply {
        // Replaces the whole builder, so earlier withItemCompare, withItemEquals or
        // withItemContentEquals calls are dropped; later ones refine the new builder.
        itemBuilder = Comparators.toBuilder(comparator)
    }

    fun withItemCompare(callback: ItemCompare<in T>) = apply {
        itemBuilder.withCompare(callback)
    }

    fun withItemEquals(callback: ItemEquals<in T>) = apply {
        itemBuilder.withEquals(callback)
    }

    fun withItemContentEquals(callback: ItemContentEquals<in T>) = apply {
        itemBuilder.withContentEquals(callback)
    }

    /**
     * Mutates whichever configuration object is current at call time.
     */
    fun withConfiguration(apply: C4ListConfiguration.() -> Unit) = apply {
        configuration.apply()
    }

    /**
     * Replaces the object, so settings from earlier configuration calls are lost. Later with*
     * calls mutate the passed instance itself.
     */
    fun withConfiguration(configuration: C4ListConfiguration) = apply {
        this.configuration = configuration
    }

    fun withDataProvider(provider: EntryProvider<T>) = apply {
        providers = providers.copy(dataProvider = provider)
    }

    fun withViewProvider(provider: ViewHolderProvider) = apply {
        providers = providers.copy(viewProvider = provider)
    }

    fun withViewTypeProvider(provider: ViewTypeProvider) = apply {
        providers = providers.copy(viewTypeProvider = provider)
    }

    fun withHeaderTitleProvider(provider: HeaderTitleProvider<in T>) = apply {
        providers = providers.copy(headerTitleProvider = provider)
    }

    /**
     * Installs a default ItemViewClickProvider. This and withClickProvider overwrite the same
     * slot, so the last call wins.
     */
    fun withClicks() = apply {
        providers = providers.copy(clickProvider = ItemViewClickProvider<T>())
    }

    fun withLongClicks() = apply {
        providers = providers.copy(longClickProvider = ItemViewLongClickProvider<T>())
    }

    fun withClickProvider(provider: ViewClickProvider<T>) = apply {
        providers = providers.copy(clickProvider = provider)
    }

    fun withLongClickProvider(provider: ViewLongClickProvider<T>) = apply {
        providers = providers.copy(longClickProvider = provider)
    }

    /**
     * Requires the current selection provider to be a SelectionProviderDelegate; the cast throws
     * otherwise.
     */
    fun withSingleSelection() = apply {
        (providers.selectionProvider as SelectionProviderDelegate).strategy = SelectionStrategy.SINGLE
    }

    fun withMultiSelection() = apply {
        (providers.selectionProvider as SelectionProviderDelegate).strategy = SelectionStrategy.MULTI
    }

    /**
     * Sets spanSize and installs a matching SpanSizeProvider at once; for example,
     * withColumnCount(3) builds the provider with 3. A later withSpanSizeProvider overrides it.
     */
    fun withColumnCount(count: Int) = apply {
        configuration.spanSize = count
        providers = providers.copy(spanSizeProvider = SpanSizeProvider(configuration.spanSize))
    }

    fun withSpanSizeProvider(provider: SpanSizeProvider) = apply {
        providers = providers.copy(spanSizeProvider = provider)
    }

    fun withAdditionalBinding(additionalBindProvider: AdditionalBindProvider<T>) = apply {
        // Appends rather than replaces, so repeated calls accumulate binders in call order,
        // duplicates included.
        val list = providers.additionalBindProviders + additionalBindProvider
        providers = providers.copy(additionalBindProviders = list)
    }

    fun sectioned() = C4ListSectionedBuilder(this)

    fun sectioned(sectionConfiguration: C4ListSectionConfiguration) =
            sectioned().withSectionConfiguration(sectionConfiguration)

    /**
     * Binding to the lifecycle happens only after build(view) has fully prepared the list.
     */
    fun build(lifecycle: LifecycleOwner, view: C4ListView) = build(view).also {
        it.bindTo(lifecycle)
    }

    override fun build(view: C4ListView): C4List<T> {
        // Must precede prepareDataProvider, because the default SortedEntryProvider needs the
        // comparator that prepare builds from itemBuilder, not the initial one.
        prepare()
        prepareDataProvider()
        return C4List(view, configuration, null, providers)
    }

    /**
     * Only creates a default when no data provider was set; a provider from withDataProvider is
     * left untouched.
     */
    protected open fun prepareDataProvider() {
        if (providers.dataProvider == null) {
            providers = providers.copy(dataProvider = SortedEntryProvider(clazz, providers.comparator))
        }
    }

    protected open fun prepare() {
        if (providers.viewProvider == null) {
            // Without a view provider, the build stops here: Log.e writes the message under TAG
            // and error() throws IllegalStateException.
            error(Log.e(TAG, "ViewHolderProvider is required"))
        }
        if (providers.viewTypeProvider == null) {
            // Default used when none was set: every item gets view type 0, and no view type counts
            // as a header.
            providers = providers.copy(viewTypeProvider = object : ViewTypeProvider {
                override fun getViewType(item: Any) = 0

                override fun isHeader(viewType: Int) = false
            })
        }
        // Rebuilt on every build, so it uses the configuration as it stands at that moment.
        providers = providers.copy(loadingNoResultsViewProvider = LoadingNoResultsViewProvider(configuration))
        if (providers.spanSizeProvider == null) {
            providers = providers.copy(spanSizeProvider = SpanSizeProvider(configuration.spanSize))
        }
        // The same built comparator instance is also handed to the selection delegate, which again
        // must be a SelectionProviderDelegate.
        providers = providers.copy(comparator = itemBuilder.build())
        (providers.selectionProvider as SelectionProviderDelegate).comparator = providers.comparator
    }

    companion object {
        private const val TAG = "C4List"
    }
}
