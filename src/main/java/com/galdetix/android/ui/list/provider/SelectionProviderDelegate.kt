/*
 * Forwards each selection call to an implementation picked by strategy, then redraws the whole
 * bound adapter after every change. Only isSelected reads without a redraw. Until bind is called,
 * changes happen with no redraw.
 */
package com.galdetix.android.ui.list.provider

import com.galdetix.android.ui.list.recycler.C4ListAdapter

/**
 * The comparator is handed to the implementation only when strategy is assigned, so a later change
 * to it takes effect only at the next strategy assignment.
 */
class SelectionProviderDelegate<T : Any>(
        var comparator: ItemComparator<T> = Comparators.passiveComparator()
) : SelectionProviderImpl<T>() {

    private var delegate: SelectionProviderImpl<T> = NoSelectionProvider()
    private var adapter: C4ListAdapter<T>? = null

    var strategy: SelectionStrategy = SelectionStrategy.NONE
        set(value) {
            // Clears through the old implementation before the swap, so a selection never carries
            // over into the new strategy.
            clearSelected()
            field = value
            val impl = when (value) {
                SelectionStrategy.NONE -> NoSelectionProvider<T>()
                SelectionStrategy.SINGLE -> SingleSelectionProvider(comparator)
                SelectionStrategy.MULTI -> MultiSelectionProvider(comparator)
            }
            delegate = impl
            adapter?.notifyDataSetChanged()
        }


    fun bind(adapter: C4ListAdapter<T>) {
        this.adapter = adapter
    }

    override fun clearSelected() {
        delegate.clearSelected()
        this.adapter?.notifyDataSetChanged()
    }

    override fun toggle(item: T) {
        delegate.toggle(item)
        this.adapter?.notifyDataSetChanged()
    }

    override fun isSelected(item: T): Boolean {
        return delegate.isSelected(item)
    }

    override fun setSelected(item: T) {
        delegate.setSelected(item)
        this.adapter?.notifyDataSetChanged()
    }

    override fun setSelected(items: List<T>) {
        delegate.setSelected(items)
        this.adapter?.notifyDataSetChanged()
    }

    override fun addSelected(item: T) {
        delegate.addSelected(item)
        this.adapter?.notifyDataSetChanged()
    }

    override fun removeSelected(item: T) {
        delegate.removeSelected(item)
        this.adapter?.notifyDataSetChanged()
    }
}
