/*
 * Groups the comparator, view, header, click, selection, collapse, indexing and bind providers for
 * a list of items of type T into one immutable value. Four of them have non-null defaults and the
 * rest default to null, so callers pass only the ones they need.
 */
package com.galdetix.android.ui.list

import com.galdetix.android.ui.list.provider.AdditionalBindProvider
import com.galdetix.android.ui.list.provider.AlphaIndexerProvider
import com.galdetix.android.ui.list.provider.CollapseProvider
import com.galdetix.android.ui.list.provider.Comparators
import com.galdetix.android.ui.list.provider.EntryProvider
import com.galdetix.android.ui.list.provider.HandleProvider
import com.galdetix.android.ui.list.provider.IndexScrubberProvider
import com.galdetix.android.ui.list.provider.ItemComparator
import com.galdetix.android.ui.list.provider.LoadingNoResultsViewProvider
import com.galdetix.android.ui.list.provider.SelectionProvider
import com.galdetix.android.ui.list.provider.SelectionProviderDelegate
import com.galdetix.android.ui.list.provider.SpanSizeProvider
import com.galdetix.android.ui.list.provider.ViewClickProvider
import com.galdetix.android.ui.list.provider.ViewHolderProvider
import com.galdetix.android.ui.list.provider.ViewLongClickProvider
import com.galdetix.android.ui.list.provider.ViewTypeProvider

/**
 * Default arguments run on each constructor call, so every new instance gets its own
 * IndexScrubberProvider and SelectionProviderDelegate, while copy() carries the existing ones over
 * unless replaced. The in-projection on headerTitleProvider accepts a provider written for any
 * supertype of T, such as Any.
 */
data class Providers <T : Any>(
    val comparator: ItemComparator<T> = Comparators.passiveComparator(),

    val viewTypeProvider: ViewTypeProvider? = null,
    val viewProvider: ViewHolderProvider? = null,
    val headerTitleProvider: HeaderTitleProvider<in T>? = null,
    val spanSizeProvider: SpanSizeProvider? = null,
    val handleProvider: HandleProvider<T>? = null,

    val alphaIndexerProvider: AlphaIndexerProvider = IndexScrubberProvider(),
    val loadingNoResultsViewProvider: LoadingNoResultsViewProvider? = null,

    val dataProvider: EntryProvider<T>? = null,
    val clickProvider: ViewClickProvider<T>? = null,
    val longClickProvider: ViewLongClickProvider<T>? = null,
    val selectionProvider: SelectionProvider<T> = SelectionProviderDelegate(),
    val collapseProvider: CollapseProvider<T>? = null,

    val additionalBindProviders: List<AdditionalBindProvider<T>> = emptyList()

)
