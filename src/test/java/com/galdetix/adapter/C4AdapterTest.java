package com.galdetix.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdetix.adapter.factory.SimpleViewHolderFactory;
import com.galdetix.adapter.mapper.SingleViewTypeMapper;
import com.galdetix.adapter.view.C4ViewHolder;
import com.galdetix.android.ui.R;
import com.galdetix.app.debug.DebugLogsDataProvider;
import com.galdetix.log.C4Logger;
import com.galdetix.log.Level;
import com.galdetix.log.Log;
import com.galdetix.log.LogEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class C4AdapterTest {

    public static class EntryHolder extends C4ViewHolder<LogEntry> {
        boolean editable;

        public EntryHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(LogEntry item) {
            super.bindView(item);
            ((TextView) itemView).setText(item.message);
        }

        @Override
        public void onEditableChanged(boolean editable) {
            this.editable = editable;
        }
    }

    @After
    public void clearLogs() {
        C4Logger.get().clear();
        Log.setLevel(Level.WARN);
    }

    @Test
    public void showsWhatTheDataProviderHoldsAndFollowsItsChanges() {
        C4Logger.get().clear();
        Log.setLevel(Level.WARN);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recycler);
        C4Adapter<LogEntry> adapter = new C4Adapter<>(SimpleViewHolderFactory.from(R.layout.c4_row_header, EntryHolder.class),
                new SingleViewTypeMapper<>(R.layout.c4_row_header), new DebugLogsDataProvider(C4Logger.get()));
        recycler.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();

        Log.warn("T", "first");
        shadowOf(Looper.getMainLooper()).idle();
        Log.warn("T", "second");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, adapter.getItemCount());
        assertEquals("second", text(recycler, 0));
        assertEquals("first", text(recycler, 1));

        adapter.setEditable(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((EntryHolder) recycler.findViewHolderForAdapterPosition(0)).editable);

        adapter.setProvider(Arrays.asList(new LogEntry(android.util.Log.INFO, "T", "only", 0)));
        shadowOf(Looper.getMainLooper()).idle();
        Log.warn("T", "unseen");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getItemCount());
        assertEquals("only", text(recycler, 0));
    }

    private static String text(RecyclerView recycler, int position) {
        return ((TextView) recycler.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }
}
