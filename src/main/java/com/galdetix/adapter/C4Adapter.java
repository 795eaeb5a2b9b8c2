/*
 * Feeds a RecyclerView from a DataProvider: count and items come from the provider, holders from a
 * ViewHolderFactory, and view types from a ViewTypeMapper. The adapter registers as the provider's
 * listener and turns its data-set, insert and remove callbacks into RecyclerView notify calls. One
 * edit-state object is handed to every holder on bind, so setEditable reaches all bound holders at
 * once.
 */
package com.galdetix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galdetix.adapter.data.DataProvider;
import com.galdetix.adapter.data.DataProviderListener;
import com.galdetix.adapter.data.ListDataProvider;
import com.galdetix.adapter.factory.SimpleViewHolderFactory;
import com.galdetix.adapter.factory.ViewHolderFactory;
import com.galdetix.adapter.mapper.SingleViewTypeMapper;
import com.galdetix.adapter.mapper.ViewTypeMapper;
import com.galdetix.adapter.view.C4ViewHolder;
import com.galdetix.util.Preconditions;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.List;

public class C4Adapter<E> extends RecyclerView.Adapter<C4ViewHolder<E>> implements DataProviderListener {

    public static <E, V extends C4ViewHolder<E>> C4Adapter<E> from(Class<V> viewHolderClass) {
        ViewHolderFactory<E> factory = SimpleViewHolderFactory.from(viewHolderClass);
        ViewTypeMapper<E> mapper = SingleViewTypeMapper.from(viewHolderClass);
        return new C4Adapter<>(factory, mapper);
    }

    /**
     * Shared by every holder this adapter binds; starts non-editable.
     */
    private final EditSyncImpl editSync = new EditSyncImpl(false);

    private final ViewHolderFactory<E> factory;
    private final ViewTypeMapper<E> mapper;
    private DataProvider<E> provider;
    private View.OnClickListener deleteClickListener;

    public C4Adapter(ViewHolderFactory<E> factory, ViewTypeMapper<E> mapper) {
        this(factory, mapper, null);
    }

    public C4Adapter(ViewHolderFactory<E> factory, ViewTypeMapper<E> mapper, DataProvider<E> provider) {
        this.factory = Preconditions.notNull(factory, "RenderFactory may not be null");
        this.mapper = Preconditions.notNull(mapper, "ViewTypeMapper may not be null");
        setProvider(provider);
    }

    @Override
    public C4ViewHolder<E> onCreateViewHolder(ViewGroup parent, int viewType) {
        return factory.create(parent, viewType);
    }

    @Override
    public void onBindViewHolder(C4ViewHolder<E> holder, int position) {
        // provider is not null-checked here; with no provider getItemCount returns 0, so
        // RecyclerView asks for no positions.
        E item = provider.get(position);
        // setEditSyncObj subscribes the holder at once, and the subject replays the current value,
        // so onEditableChanged sees the present state.
        holder.setEditSyncObj(editSync);
        if (editSync.getIsEditable()) {
            // The lambda reads deleteClickListener at click time, so a listener set later works
            // without rebinding; when not editable nothing is set and an earlier listener stays
            // until onViewRecycled clears it.
            holder.setOnDeleteClickListener(v -> {
                if (deleteClickListener != null) {
                    deleteClickListener.onClick(v);
                }
            });
        }

        holder.bindView(item);
    }

    @Override
    public int getItemViewType(int position) {
        E item = provider.get(position);
        return mapper.getViewType(item);
    }

    @Override
    public int getItemCount() {
        return provider == null ? 0 : provider.getCount();
    }

    @Override
    public void onViewRecycled(C4ViewHolder<E> holder) {
        holder.setOnDeleteClickListener(null);
        holder.unbindView();
    }

    /**
     * Method used to swap the DataProvider of the adapter.  If the adapter already had a provider
     * set then the adapter will be removed as a listener of the previous provider.  If the adapter
     * is provided the reference of the new provider will be replaced and the adapter will be added as
     * a listener to the new provider.
     *
     * @param provider New provider for the adapter
     * @return this adapter for chaining
     */
    public C4Adapter<E> setProvider(DataProvider<E> provider) {
        // Detaching from the old provider first stops its callbacks from notifying this adapter
        // after the swap.
        if (this.provider != null) {
            this.provider.removeListener(this);
        }

        this.provider = provider;
        notifyDataSetChanged();

        if (this.provider != null) {
            this.provider.addListener(this);
        }

        return this;
    }

    /**
     * @see #setProvider(DataProvider)
     */
    public C4Adapter<E> setProvider(List<E> list) {
        return setProvider(ListDataProvider.from(list));
    }

    /**
     * @param editable Whether or not the items shall be editable for deletion and drag and drop
     */
    public void setEditable(boolean editable) {
        // Pushes the new state to subscribed holders, then rebinds all rows so the delete listener
        // is attached to match.
        editSync.setEditable(editable);
        notifyDataSetChanged();
    }

    /**
     * @param deleteClickListener Will be invoked from a delete button
     */
    public void setOnDeleteClickListener(View.OnClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public void swap(int fromPosition, int toPosition){
        if(provider != null) {
            provider.swap(fromPosition, toPosition);
        }

    }

    /**
     * Each provider callback maps to the RecyclerView notify call of the same kind.
     */
    @Override public void onDataSetChanged() {   notifyDataSetChanged();  }

    @Override public void onItemInserted(int position) { notifyItemInserted(position); }

    @Override public void onItemRemoved(int position) {
        notifyItemRemoved(position);
    }

    private static class EditSyncImpl implements C4ViewHolder.EditSync {

        /**
         * A BehaviorSubject keeps the latest value and replays it to each new subscriber, so a
         * late subscriber still gets the current state.
         */
        private final Subject<Boolean> subject = BehaviorSubject.create();
        private boolean editable;

        public EditSyncImpl(boolean editable) {
            this.editable = editable;
            // Seeding the subject means every subscriber receives a value immediately.
            subject.onNext(editable);
        }

        @Override
        public boolean getIsEditable() {
            return editable;
        }

        @Override
        public Observable<Boolean> observeEditable() {
            // hide() exposes only the Observable side, so holders cannot push values into the
            // subject.
            return subject.hide();
        }

        void setEditable(boolean editable) {
            this.editable = editable;
            subject.onNext(editable);
        }

    }

}
