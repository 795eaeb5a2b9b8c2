/*
 * Base view holder that remembers its last bound item and, while bound, subscribes to a shared
 * EditSync whose values arrive in onEditableChanged on the main thread. It listens to its own item
 * view's attach state: detaching disposes the subscription and marks it unbound, and reattaching
 * rebinds the remembered item. The adapter calls setEditSyncObj before bindView, and unbindView on
 * recycle.
 */
package com.galdetix.adapter.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galdetix.log.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public abstract class C4ViewHolder<E> extends RecyclerView.ViewHolder implements View.OnAttachStateChangeListener {

    private static final String TAG = C4ViewHolder.class.getSimpleName();

    private Disposable editChangedDisposable;
    private EditSync editSync;
    private E item;
    private boolean isBound;
    private View.OnClickListener onDeleteClickListener;

    public C4ViewHolder(View itemView) {
        super(itemView);
        itemView.addOnAttachStateChangeListener(this);
    }

    /**
     * Called internally to notify the view holder of edit changes
     * @param editable indicator if editing will update
     */
    public void onEditableChanged(boolean editable) {}

    /**
     * Called when a new model with data should be bound to the view
     *
     * @param item new model to merge
     */
    public void bindView(E item) {
        this.item = item;
        subscribeToEditChanged();
        isBound = true;
    }

    public void unbindView() {
        unsubscribeFromEditChanged();
        isBound = false;
    }

    /**
     * Disposes any current subscription before switching, so the holder stops receiving changes
     * from a previous EditSync.
     */
    public void setEditSyncObj(EditSync editSync) {
        unsubscribeFromEditChanged();
        this.editSync = editSync;
        subscribeToEditChanged();
    }

    /**
     * False until an EditSync has been set.
     */
    public boolean isEditable() {
        return editSync != null && editSync.getIsEditable();
    }

    public void setOnDeleteClickListener(View.OnClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // unbindView leaves item in place, so reattaching rebinds the same item; the null check
        // skips holders never bound with a non-null item.
        if(!isBound && item != null) {
            bindView(item);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        unbindView();
    }

    private void subscribeToEditChanged() {
        if(editSync != null) {
            editChangedDisposable = editSync.observeEditable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onEditableChanged, e ->
                        Log.error(TAG, "Error in edit subscription", e));
        }
    }

    private void unsubscribeFromEditChanged() {
        if(editChangedDisposable != null) {
            editChangedDisposable.dispose();
            // Nulling the field makes repeated unsubscribe calls no-ops.
            editChangedDisposable = null;
        }
    }

    public interface EditSync {
        boolean getIsEditable();
        Observable<Boolean> observeEditable();
    }
}
