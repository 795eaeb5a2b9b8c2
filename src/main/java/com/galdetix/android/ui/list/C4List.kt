/*
 * Wires a C4ListView's RecyclerView to a set of providers by building a C4ListAdapter, a
 * C4LayoutManager, item decorations and provider attachments in build(). Entries flow from
 * providers.dataProvider through the adapter into the RecyclerView. A DataSetObserver on the
 * adapter forwards data-set changes to registered listeners, such as an auto-managed
 * loading/no-results provider. The constructor and setProvidersAndRebuild both end in build(), and
 * the rebuild first removes the decorations, subscriptions and observer registrations made by the
 * previous build. Calling bindTo ties dispose() to the owner's ON_DESTROY event.
 */
package com.galdetix.android.ui.list

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.util.Log
import com.galdetix.android.ui.R
import com.galdetix.android.ui.color
import com.galdetix.android.ui.list.provider.AutoWrappingProvider
import com.galdetix.android.ui.list.provider.DynamicSectionProvider
import com.galdetix.android.ui.list.provider.EntryProvider
import com.galdetix.android.ui.list.provider.FilterableProvider
import com.galdetix.android.ui.list.provider.SectionComparator
import com.galdetix.android.ui.list.provider.Sectioned
import com.galdetix.android.ui.list.provider.SelectionProvider
import com.galdetix.android.ui.list.provider.SelectionProviderDelegate
import com.galdetix.android.ui.list.provider.SelectionStrategy
import com.galdetix.android.ui.list.provider.StickyHeaderViewProvider
import com.galdetix.android.ui.list.recycler.C4LayoutManager
import com.galdetix.android.ui.list.recycler.C4ListAdapter
import com.galdetix.android.ui.list.recycler.C4ListOrientation
import com.galdetix.android.ui.list.recycler.DataSetObserver
import com.galdetix.android.ui.list.recycler.DividerDecoration
import com.galdetix.android.ui.list.recycler.StickyHeaderDecoration
import com.galdetix.android.ui.list.view.C4ListView
import com.galdetix.android.ui.list.view.C4ListViewHolder
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.LinkedHashMap

/**
 * EntryProvider and SelectionProvider members are delegated to the instances passed at
 * construction, and Kotlin fixes those delegates then. After setProvidersAndRebuild they still
 * reach the original providers, while setAll, selectionProvider and build read the current
 * providers field.
 */
class C4List<T : Any> internal constructor(val view: C4ListView, private val configuration: C4ListConfiguration, private val sectionConfiguration: C4ListSectionConfiguration?, providers: Providers<T>)
    : EntryProvider<T> by providers.dataProvider!!,
    LifecycleObserver,
    SelectionProvider<T> by providers.selectionProvider {

    /**
     * Assigned once in init from the view and never replaced, so a rebuild reuses the same
     * RecyclerView.
     */
    val recyclerView: RecyclerView

    private var providers: Providers<T>
    fun getProviders() = providers

    /**
     * Replaced on every setProvidersAndRebuild; the old adapter is unregistered and disposed
     * first.
     */
    private var adapter: C4ListAdapter<T>

    /**
     * Mirrors providers.dataProvider and is reassigned before each build(), which checks its
     * runtime type to decide on collapse handling, sectioning and auto-wrap headers.
     */
    private var content: EntryProvider<T>

    private val context: Context

    private val observer: DataSetObserver
    /**
     * Holds the collapse-event subscriptions made in build(); setProvidersAndRebuild clears it so
     * an old collapse provider stops reaching the old content.
     */
    private val disposables = CompositeDisposable()
    /**
     * Records every decoration added through addDecoration so a rebuild can remove exactly those
     * and leave the view's other decorations alone.
     */
    private val decorations = mutableListOf<RecyclerView.ItemDecoration>()

    val selectionProvider: SelectionProvider<T>
        get() = providers.selectionProvider

    init {
        this.providers = providers
        this.context = view.context
        this.adapter = C4ListAdapter(providers, sectionConfiguration)
        this.content = providers.dataProvider!!
        this.recyclerView = view.recyclerView

        // The lambda reads the adapter field at call time, so after a rebuild the observer counts
        // items of the new adapter, not the one current at construction.
        observer = DataSetObserver({ adapter.getItemCount() })
        adapter.registerAdapterDataObserver(observer)
        build()
    }

    fun bindTo(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Writes to the current providers' data provider rather than the construction-time delegate,
     * then does a full adapter refresh.
     */
    override fun setAll(entries: List<T>) {
        providers.dataProvider!!.setAll(entries)
        notifyDataSetChanged()
    }

    fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Runs automatically only after bindTo has registered this object as a lifecycle observer;
     * otherwise the caller must invoke it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun dispose() {
        adapter.dispose()
        view.dispose()
        disposeProviders()
    }

    fun getViewHolderClicks(): Observable<C4ListViewHolder<T>> {
        // Throws IllegalStateException when no click provider is configured. Clicks on holders
        // without an entry are dropped.
        checkNotNull(providers.clickProvider)
        return providers.clickProvider!!.clicks.filter { objectC4ListViewHolder -> objectC4ListViewHolder.entry != null }
    }

    fun getClicks(): Observable<T> {
        // The non-null assertion relies on the null-entry filter in getViewHolderClicks.
        return getViewHolderClicks().map { objectC4ListViewHolder -> objectC4ListViewHolder.entry!! }
    }

    val longClicks: Observable<T>
        get() {
            // Each read builds a new filtered stream and throws IllegalStateException when no
            // long-click provider exists.
            checkNotNull(providers.longClickProvider)
            return providers.longClickProvider!!.longClicks.filter { it.entry != null }.map { it.entry!! }
        }

    fun setFilter(filter: (T) -> Boolean) {
        // Posting defers the filter change to the view's message queue, and the position is
        // captured and restored around it. A data provider that is not a FilterableProvider only
        // logs a warning, and a null data provider does nothing.
        view.post ({ updateAndRestorePosition({
            if (providers.dataProvider != null) {
                if (providers.dataProvider is FilterableProvider<*>) {
                    (providers.dataProvider as FilterableProvider<T>).setFilter(filter)
                } else {
                    Log.w("C4List", "To filter you must use a FilteredProvider")
                }
            }
        }) })
    }

    fun updateAndRestorePosition(updateAction: Runnable) {
        // Assumes build() installed a C4LayoutManager; another layout manager type throws
        // ClassCastException here.
        val layoutManager = recyclerView.layoutManager as C4LayoutManager
        val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        updateAction.run()
        // The lookup returns -1 when no item is fully visible, and then no scroll happens.
        // Restoring is by adapter position, not by entry: if position 12 was first before
        // filtering, the list scrolls to whatever sits at 12 afterwards.
        if (firstCompletelyVisibleItemPosition >= 0) {
            layoutManager.scrollToPosition(firstCompletelyVisibleItemPosition)
        }
    }

    /**
     * Scrolls the list to the index of the item
     */
    fun scrollTo(index: Int) {
        view.scrollTo(index)
    }

    /**
     * Scrolls the list to the index of the item with the given offset
     */
    fun scrollToWithOffset(index: Int, offset: Int) {
        view.scrollToWithOffset(index, offset)
    }

    /**
     * Listens to changes in the recycler view scroll position
     */
    fun observeScrollPosition(): Observable<Int> {
        // Each subscriber registers its own ScrollPositionListener, and disposing that
        // subscription removes it through setCancellable.
        return Observable.create { e ->
            val scrollPositionListener = ScrollPositionListener(e)
            view.recyclerView.addOnScrollListener(scrollPositionListener)
            e.setCancellable { view.recyclerView.removeOnScrollListener(scrollPositionListener) }
        }
    }

    fun postVariable(key: String, variable: Any) {
        adapter.variableProvider.postVariable(key, variable)
    }

    fun setIsLoading(isLoading: Boolean = true) {
        // Does nothing when no loading/no-results provider is configured.
        providers.loadingNoResultsViewProvider?.isLoading = isLoading
    }

    fun setNoResultsText(noResultsText: String) {
        providers.loadingNoResultsViewProvider?.noResultsViewText = noResultsText
    }

    fun setHeightWrapContent(wrap: Boolean) {
        view.setHeightWrapContent(wrap)
    }

    fun registerDataSetObserver(listener: DataSetObserver.DataSetListener) {
        observer.register(listener)
    }

    fun unregisterDataSetObserver(listener: DataSetObserver.DataSetListener) {
        observer.unregister(listener)
    }

    internal fun usesHandles(): Boolean {
        return providers.handleProvider?.let { true } ?: false
    }

    internal fun getHandle(index: Int): String? {
        // Returns null without a handle provider; get(index) comes from the construction-time
        // EntryProvider delegate.
        return providers.handleProvider?.getHandle(index, get(index))
    }

    fun setProvidersAndRebuild(providers: Providers<T>) {
        // The alpha indexer is detached only when the new providers carry a different instance, so
        // a shared indexer stays attached to the view.
        if (providers.alphaIndexerProvider !== this.providers.alphaIndexerProvider) disposeProviders()
        // Requires the current providers to have a loading/no-results provider; this undoes the
        // register made in build().
        if (this.providers.loadingNoResultsViewProvider!!.autoManage) {
            observer.unregister(this.providers.loadingNoResultsViewProvider!!)
        }
        disposables.clear()
        decorations.forEach { recyclerView.removeItemDecoration(it) }
        decorations.clear()
        // The observer is moved to the new adapter so listeners follow the adapter actually shown.
        adapter.unregisterAdapterDataObserver(observer)
        adapter.dispose()
        this.providers = providers
        adapter = C4ListAdapter(providers, sectionConfiguration)
        adapter.registerAdapterDataObserver(observer)
        content = providers.dataProvider!!
        build()
    }

    fun setSelectionStrategy(strategy: SelectionStrategy) {
        (providers.selectionProvider as SelectionProviderDelegate<T>).strategy = strategy
    }

    private fun disposeProviders() {
        // Cleanup AlphaIndexerProvider
        providers.alphaIndexerProvider.detach()
    }

    private fun addDecoration(decoration: RecyclerView.ItemDecoration) {
        decorations.add(decoration)
        recyclerView.addItemDecoration(decoration)
    }

    private fun build() {
        // A new layout manager is created on every build, so span size and orientation changes
        // take effect on rebuild.
        view.layoutManager = C4LayoutManager(context, providers.spanSizeProvider!!, configuration.orientation)
        view.attach(this, configuration)

        view.recyclerView.adapter = adapter
        view.recyclerView.setHasFixedSize(configuration.hasFixedSize)

        // Attaches AlphaIndexer to the view if needed
        providers.alphaIndexerProvider.attach(view)
        // build() requires non-null spanSizeProvider, dataProvider, viewTypeProvider and
        // loadingNoResultsViewProvider, or the !! assertions throw.
        providers.spanSizeProvider!!.attach(providers.dataProvider!!, providers.viewTypeProvider!!)

        // Add dividers
        if (configuration.showDividers) {
            // A span size above 1 selects GRID whatever the orientation, so spanSize 3 with
            // HORIZONTAL still gets grid dividers.
            val listType = if (providers.spanSizeProvider!!.spanSize > 1) {
                DividerDecoration.ListType.GRID
            } else if (configuration.orientation === C4ListOrientation.VERTICAL) {
                DividerDecoration.ListType.VERTICAL
            } else {
                DividerDecoration.ListType.HORIZONTAL
            }
            val dividerColor = configuration.dividerColor ?: context.color(R.color.divider_color)
            addDecoration(DividerDecoration(context, listType, dividerColor))
        }

        // Adds loading and no results if needed
        val loadingAndNoResultsViewProvider = providers.loadingNoResultsViewProvider
        loadingAndNoResultsViewProvider!!.attach(view)

        // Attaches no results provider to data set if applicable
        if (providers.loadingNoResultsViewProvider!!.autoManage) {
            // An auto-managed provider then receives data-set changes and can switch itself
            // between loading and no-results states.
            observer.register(providers.loadingNoResultsViewProvider!!)
        }

        // Listens to the collapse provider
        if (content is DynamicSectionProvider<*>) {
            // doOnSubscribe stores the subscription in disposables so the next rebuild cancels it.
            // Errors are logged and end the stream.
            providers.collapseProvider?.let { collapseProvider ->
                collapseProvider.getEvents().doOnSubscribe { disposable -> disposables.add(disposable) }.subscribe(
                        {
                            (content as DynamicSectionProvider<T>).onCollapseEvent(it)
                        },
                        {
                            Log.e("C4List", it.message.toString())
                            it.printStackTrace()
                        }
                )
            }
        }

        // Sectioning
        sectionConfiguration?.let {
            // Content that is Sectioned receives the section configuration before any header
            // decoration is created.
            if (content is Sectioned) {
                (content as Sectioned).setSectionConfiguration(it)
            }

            // Adds section headers
            if (it.stickyHeaders) {
                // The comparator is cast to SectionComparator; a non-null comparator of another
                // type throws ClassCastException.
                val stickyHeaderSectionProvider = StickyHeaderViewProvider(
                        providers.viewTypeProvider!!,
                        providers.viewProvider!!,
                        providers.headerTitleProvider,
                        content,
                        providers.comparator as SectionComparator?)

                addDecoration(StickyHeaderDecoration(stickyHeaderSectionProvider))
            }
        }

        // Auto wrap section header decoration
        if (content is AutoWrappingProvider<*>) {
            // Auto-wrapping content gets its own sticky header decoration, built without a
            // comparator.
            val stickyHeaderSectionProvider: StickyHeaderViewProvider<*> = StickyHeaderViewProvider(providers.viewTypeProvider!!, providers.viewProvider!!, providers.headerTitleProvider, content, null)
            addDecoration(StickyHeaderDecoration(stickyHeaderSectionProvider))
        }

        (recyclerView.itemAnimator as SimpleItemAnimator).apply {
            // With change animations off, item change notifications rebind views in place instead
            // of cross-fading; the cast requires a SimpleItemAnimator.
            supportsChangeAnimations = false
        }
    }

    fun setAlphaMap(alphaMap: LinkedHashMap<String, Int>) {
        // Forwards the map to the alpha indexer of the current providers.
        providers.alphaIndexerProvider.setAlphaMap(alphaMap)
    }

    /**
     * Produces a C4List bound to the given view, the public route to the internal constructor.
     */
    interface Builder<T : Any> {
        fun build(view: C4ListView): C4List<T>
    }
}
