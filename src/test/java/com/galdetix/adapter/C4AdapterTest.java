/*
 * Checks in Robolectric that a C4Adapter built from a holder class inflates the layout named by
 * the class's @Layout annotation, binds the provider's strings in order, passes the editable flag
 * to every bound holder, and shows a swap once the move is notified. Each change is followed by
 * idle() so the RecyclerView's pending layout runs on the main looper before holders are looked up
 * by position.
 */
package com.galdetix.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdetix.adapter.view.C4ViewHolder;
import com.galdetix.adapter.view.Layout;
import com.galdetix.android.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class C4AdapterTest {

    @Layout(R.layout.c4_row_header)
    public static class StationHolder extends C4ViewHolder<String> {
        /**
         * Set only through onEditableChanged, so it records what the adapter last pushed to this
         * holder.
         */
        boolean editable;

        public StationHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(String item) {
            super.bindView(item);
            ((TextView) itemView).setText(item);
        }

        @Override
        public void onEditableChanged(boolean editable) {
            this.editable = editable;
        }
    }

    private RecyclerView recycler;

    @Test
    public void bindsTheProvidersItemsInTheAnnotatedLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recycler);
        C4Adapter<String> adapter = C4Adapter.from(StationHolder.class);
        recycler.setAdapter(adapter);

        adapter.setProvider(new ArrayList<>(Arrays.asList("Front door", "Garage")));
        idle();
        // The view type is the layout resource id taken from the annotation.
        assertEquals(R.layout.c4_row_header, adapter.getItemViewType(0));
        assertEquals("Front door", text(0));
        assertEquals("Garage", text(1));
        assertFalse(holder(0).editable);

        adapter.setEditable(true);
        idle();
        assertTrue(holder(0).editable);
        assertTrue(holder(1).isEditable());

        adapter.swap(0, 1);
        // The test notifies the move itself before idling, so the RecyclerView rebinds position 0
        // with the swapped item.
        adapter.notifyItemMoved(0, 1);
        idle();
        assertEquals("Garage", text(0));
    }

    /**
     * Runs queued main-looper tasks, layout included; without it findViewHolderForAdapterPosition
     * finds no holder and holder() returns null.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private StationHolder holder(int position) {
        return (StationHolder) recycler.findViewHolderForAdapterPosition(position);
    }

    private String text(int position) {
        return ((TextView) holder(position).itemView).getText().toString();
    }
}
