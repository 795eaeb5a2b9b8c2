/*
 * Passes every adapter change notification on to registered listeners as the current item count,
 * read from the supplied size function at the moment of notification. Registration ignores
 * duplicate listeners and reports the size straight away, so a new listener does not wait for the
 * next change. Each override calls its superclass and then notifies all listeners.
 */
package com.galdetix.android.ui.list.recycler

import android.support.v7.widget.RecyclerView

class DataSetObserver(private val size: () -> Int) : RecyclerView.AdapterDataObserver() {

  private val observers = mutableListOf<DataSetListener>()

  fun register(dataSetListener: DataSetListener) {
    if (!observers.contains(dataSetListener)) {
      observers.add(dataSetListener)
      dataSetListener.onDataSizeChanged(size())
    }
  }

  fun unregister(dataSetListener: DataSetListener) {
    observers.remove(dataSetListener)
  }

  private fun notifyObservers() {
    observers.forEach { it.onDataSizeChanged(size()) }
  }

  interface DataSetListener {
    fun onDataSizeChanged(size: Int)
  }

  override fun onChanged() {
    super.onChanged()
    notifyObservers()
  }

  /**
   * A range change leaves the count as it was, but listeners are still notified with it.
   */
  override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
    super.onItemRangeChanged(positionStart, itemCount)
    notifyObservers()
  }

  override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
    super.onItemRangeInserted(positionStart, itemCount)
    notifyObservers()
  }

  override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
    super.onItemRangeRemoved(positionStart, itemCount)
    notifyObservers()
  }

  override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
    super.onItemRangeMoved(fromPosition, toPosition, itemCount)
    notifyObservers()
  }

}
