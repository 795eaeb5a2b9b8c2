/*
 * Keeps a C4ListView's loading indicator and no-results message in step with the loading flag and
 * the size reported to onDataSizeChanged; values set before attach are applied when a view
 * attaches.
 */
package com.galdetix.android.ui.list.provider

import com.galdetix.android.ui.list.C4ListConfiguration
import com.galdetix.android.ui.list.recycler.DataSetObserver
import com.galdetix.android.ui.list.view.C4ListView

class LoadingNoResultsViewProvider(configuration: C4ListConfiguration) : DataSetObserver.DataSetListener {
    var noResultsViewText: String? = configuration.noResultsText
        set(value) {
            field = value
            view?.setNoResultsText(field)
        }

    val autoManage : Boolean = configuration.autoManageNoResultsView

    private var view : C4ListView? = null

    fun attach(view:C4ListView) {
        this.view = view
        view.setNoResultsText(noResultsViewText)
        view.showLoading(isLoading)
    }

    var isLoading = false
        get
        set(value) {
            // Only a real change is posted to the view; the no-results update below runs on every
            // assignment.
            if (value != field) {
                field = value
                view?.post({
                    view?.showLoading(isLoading)
                })
            }

            // For example, with size 0 the no-results view is shown once isLoading becomes false
            // and hidden while it is true.
            if (autoManage) {
                view?.showNoResults(
                        !isLoading && size == 0
                )
            }
        }

    private var size : Int = 0

    override fun onDataSizeChanged(size: Int) {
        this.size = size
        if (autoManage) {
            view?.showNoResults(
                    !isLoading && size == 0
            )
        }
    }
}
