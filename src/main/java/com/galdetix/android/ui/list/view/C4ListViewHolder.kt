/*
 * Base row holder that ties binding to the view's window lifecycle and receives variable updates
 * as an RxJava observer. Setting a non-null entry unbinds any earlier binding and then binds the
 * new one. Detaching unbinds, reattaching rebinds the stored entry, and recycle also drops the
 * current subscription.
 */
package com.galdetix.android.ui.list.view

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View

import com.galdetix.android.ui.list.provider.VariableEvent

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class C4ListViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView),
        Observer<VariableEvent>,
        View.OnAttachStateChangeListener {

    private var bound: Boolean = false

    /**
     * A null entry is stored without unbinding the old binding.
     */
    var entry: T? = null
        set(entry) {
            field = entry
            if (entry != null) {
                if (bound)
                    unbind()

                bind(entry)
                bound = true
            }
        }

    var isSelected: Boolean? = null
        set(selected) {
            field = selected
            if (selected != null)
                select(selected)
        }

    init {
        itemView.addOnAttachStateChangeListener(this)
    }

    abstract fun bind(entry: T)

    /**
     * Overrides must call super; otherwise bound stays true and a later entry or detach unbinds
     * again.
     */
    open fun unbind() {
        bound = false
    }

    open fun select(selected: Boolean) {
        itemView.isSelected = selected
    }

    open fun enable(enabled : Boolean){
        itemView.isEnabled=enabled
    }


    open fun onVariableChange(key: String, variable: Any) {
    }

    fun recycle() {
        variableDisposable?.dispose()
        variableDisposable = null
        if (bound)
            unbind()
    }

    /**
     * Only one subscription is kept, so a new one disposes the previous one.
     */
    override fun onSubscribe(disposable: Disposable) {
        variableDisposable?.dispose()
        variableDisposable = disposable
    }


    override fun onViewAttachedToWindow(v: View) {
        if (!bound) {
            // Reassigning the stored entry runs its setter, which binds it again.
            entry?.apply { entry = this }
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        if (bound) unbind()
    }

    override fun onComplete() {

    }

    override fun onNext(value: VariableEvent) {
        onVariableChange(value.key, value.variable)
    }

    override fun onError(e: Throwable) {
        Log.e("C4ListViewHolder", "Error:${e.message}",e)
    }

    private var variableDisposable: Disposable? = null


}
