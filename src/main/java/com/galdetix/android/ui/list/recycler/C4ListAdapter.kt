/*
 * Connects a data provider to a RecyclerView and feeds click, selection and collapse events back
 * into it. Construction attaches the data provider to this adapter and subscribes to the click,
 * selection and collapse streams. Each subscription is collected so that dispose can clear them
 * all. A click on a header, as judged by a SectionComparator, toggles collapse, and any other
 * click toggles selection. Selection and collapse events pass the affected entry to the data
 * provider's update. Binding sets the entry and its selected state, runs the extra bind providers,
 * and then subscribes the holder to the variable provider.
 */
package com.galdetix.android.ui.list.recycler

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.galdetix.android.ui.list.C4ListSectionConfiguration
import com.galdetix.android.ui.list.Providers
import com.galdetix.android.ui.list.misc.HEADER_VIEW_TAG
import com.galdetix.android.ui.list.provider.AutoWrappingProvider
import com.galdetix.android.ui.list.provider.SectionComparator
import com.galdetix.android.ui.list.provider.SelectionProviderDelegate
import com.galdetix.android.ui.list.provider.VariableProvider
import com.galdetix.android.ui.list.view.C4HeaderViewHolder
import com.galdetix.android.ui.list.view.C4ListViewHolder
import io.reactivex.disposables.CompositeDisposable

class C4ListAdapter<T : Any>(
    providers: Providers<T>,
    private val sectionConfiguration: C4ListSectionConfiguration?
) : RecyclerView.Adapter<C4ListViewHolder<T>>() {

  /**
   * The data, view and view-type providers are required, and a null one throws here.
   */
  private val content = providers.dataProvider!!
  private val viewProvider = providers.viewProvider!!
  private val viewTypeProvider = providers.viewTypeProvider!!
  private val headerTitleProvider = providers.headerTitleProvider
  private val clickProvider = providers.clickProvider
  private val comparator = providers.comparator
  private val longClickProvider = providers.longClickProvider
  /**
   * The selection provider must be a SelectionProviderDelegate, because bind and getEvents are
   * called on it below.
   */
  private val selectionProvider = providers.selectionProvider as SelectionProviderDelegate<T>
  private val collapseProvider = providers.collapseProvider
  private val additionalBindProviders = providers.additionalBindProviders
  internal val variableProvider = VariableProvider()
  private val disposables = CompositeDisposable()

  init {
    content.attach(this)

    if (clickProvider != null) {
      clickProvider.clicks
        .doOnSubscribe(disposables::add)
        .map { it.entry }
        .subscribe { onClickObserved(it as T) }
    }
    selectionProvider.bind(this)
    selectionProvider.getEvents()
      .doOnSubscribe(disposables::add)
      .map { it.item }
      .subscribe(content::update)
    if (collapseProvider != null) {
      collapseProvider.getEvents()
        .doOnSubscribe(disposables::add)
        .map { it.header }
        .subscribe(content::update)
    }
  }

  private fun onClickObserved(item: T) {
    val comparator = comparator
    // Without a SectionComparator no item counts as a header, so every click goes to selection.
    if (comparator is SectionComparator<*> && (comparator as SectionComparator<T>).isHeader(item)) {
      collapseProvider?.toggle(item)
    } else {
      selectionProvider.toggle(item)
    }
  }

  /**
   * Clears the click, selection and collapse subscriptions collected during init.
   */
  fun dispose() {
    disposables.clear()
  }

  override fun onBindViewHolder(holder: C4ListViewHolder<T>, position: Int) {
    val entry = content.get(position)
    holder.entry = entry
    holder.isSelected = selectionProvider.isSelected(entry)
    for (provider in additionalBindProviders) {
      provider.additionalBind(holder, position, entry)
    }
    variableProvider.subscribe(holder)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): C4ListViewHolder<T> {
    // A header view type gets the header holder only when a header title provider exists;
    // otherwise the view provider builds it like any other row.
    val vh = if (viewTypeProvider.isHeader(viewType) && headerTitleProvider != null) {
      C4HeaderViewHolder.create(parent, headerTitleProvider) as C4ListViewHolder<T>
    } else {
      viewProvider.createViewHolder(parent, viewType) as C4ListViewHolder<T>
    }
    clickProvider?.setOnClick(vh)
    longClickProvider?.setOnLongClick(vh)
    // Sticky mode is on when the section configuration asks for it or when the data provider
    // auto-wraps.
    val useStickyHeaders = (sectionConfiguration?.stickyHeaders == true || content is AutoWrappingProvider)
    if (useStickyHeaders && viewTypeProvider.isHeader(viewType)) {
      // In sticky mode, header rows stay invisible and carry the header tag so that the sticky
      // header decoration can find them and draw them itself.
      vh.itemView.visibility = View.INVISIBLE
      vh.itemView.tag = HEADER_VIEW_TAG
    }
    return vh
  }

  override fun onViewRecycled(holder: C4ListViewHolder<T>) {
    holder.recycle()
  }

  override fun getItemViewType(position: Int): Int {
    return viewTypeProvider.getViewType(content.get(position))
  }

  override fun getItemCount(): Int = content.size()
}
