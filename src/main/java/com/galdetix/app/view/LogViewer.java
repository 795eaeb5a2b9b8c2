/*
 * Shows a debug list of the shared C4Logger's entries in a RecyclerView, with a button that clears
 * the log and a notice shown instead of the list while logging is disabled. Everything is wired up
 * each time the view is attached to a window and torn down on detach, when the adapter is removed
 * and both Rx subscriptions to the logger are disposed. Each row is drawn by LogEntryRenderer,
 * which colours the level label through backgroundForLevel.
 */
package com.galdetix.app.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetix.adapter.C4Adapter;
import com.galdetix.adapter.factory.SimpleViewHolderFactory;
import com.galdetix.adapter.mapper.SingleViewTypeMapper;
import com.galdetix.adapter.view.C4ViewHolder;
import com.galdetix.api.R;
import com.galdetix.app.debug.DebugLogsDataProvider;
import com.galdetix.log.C4Logger;
import com.galdetix.log.LogEntry;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogViewer extends LinearLayout {
    @NonNull
    private final C4Logger logger = C4Logger.get();
    private RecyclerView recyclerView;
    /**
     * Holds the two logger subscriptions between attach and detach; null while detached.
     */
    private CompositeDisposable disposable;

    public LogViewer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // With attachToRoot true the layout's children become children of this LinearLayout, which
        // is why init can find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.log_view, this, true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Setup runs on every attach, so a view that is detached and attached again gets a new
        // adapter and new subscriptions.
        init();
    }

    private void init() {
        findViewById(R.id.clear).setOnClickListener(v -> logger.clear());
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // One row layout is used for all items, and the same id serves as the only view type, so
        // every item is rendered by LogEntryRenderer.
        SimpleViewHolderFactory factory = SimpleViewHolderFactory.from(R.layout.debug_list_item_log_entry, LogEntryRenderer.class);
        DebugLogsDataProvider dataProvider = new DebugLogsDataProvider(logger);
        C4Adapter adapter = new C4Adapter<>(factory,
                new SingleViewTypeMapper(R.layout.debug_list_item_log_entry),
                dataProvider);
        recyclerView.setAdapter(adapter);

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // Add and remove animations are stretched to 500 ms each so new and cleared entries are
        // easy to follow.
        itemAnimator.setAddDuration(500L);
        itemAnimator.setRemoveDuration(500L);
        recyclerView.setItemAnimator(itemAnimator);

        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        disposable = new CompositeDisposable();
        // Events are delivered on the main thread because the handler scrolls the RecyclerView;
        // only events whose type is 1 cause a scroll, all others are ignored here.
        disposable.add(logger.logs()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // scroll to the newest entry
                    if (event.type == 1) {
                        recyclerView.scrollToPosition(0);
                    }
                }));
        // Each emitted flag switches between showing the list and showing the disabled notice.
        disposable.add(logger.isEnabledObservable().subscribe(this::showEnabled));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the adapter and dropping the reference releases the list while detached;
        // disposing afterwards stops callbacks that would otherwise reach the now-null
        // recyclerView.
        recyclerView.setAdapter(null);
        recyclerView = null;

        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    private void showEnabled(boolean enabled) {
        // Exactly one of the two is visible: true shows the list and hides the notice, false does
        // the reverse.
        findViewById(R.id.recycler_view).setVisibility(enabled ? VISIBLE : GONE);
        findViewById(R.id.logging_disable).setVisibility(enabled ? GONE : VISIBLE);
    }

    /**
     * Maps android.util.Log priorities to accent colour resource ids, grouping VERBOSE with DEBUG
     * and ERROR with ASSERT; any other value, such as 0, gets the unknown colour.
     */
    public static int backgroundForLevel(int level) {
        switch (level) {
            case Log.VERBOSE:
            case Log.DEBUG:
                return R.color.debug_log_accent_debug;
            case Log.INFO:
                return R.color.debug_log_accent_info;
            case Log.WARN:
                return R.color.debug_log_accent_warn;
            case Log.ERROR:
            case Log.ASSERT:
                return R.color.debug_log_accent_error;
            default:
                return R.color.debug_log_accent_unknown;
        }
    }

    /**
     * Row view holder that looks up its four text views once in the constructor and fills them
     * from each LogEntry in bindView.
     */
    public static final class LogEntryRenderer extends C4ViewHolder<LogEntry> {
        @NonNull
        private static final DateFormat FORMAT = SimpleDateFormat.getDateTimeInstance();

        @NonNull
        final TextView level;
        @NonNull
        final TextView tag;
        @NonNull
        final TextView message;
        @NonNull
        final TextView timestamp;

        public LogEntryRenderer(@NonNull View itemView) {
            super(itemView);

            level = (TextView) itemView.findViewById(R.id.debug_log_level);
            tag = (TextView) itemView.findViewById(R.id.debug_log_tag);
            message = (TextView) itemView.findViewById(R.id.debug_log_message);
            timestamp = (TextView) itemView.findViewById(R.id.debug_log_timestamp);
        }

        @Override
        public void bindView(LogEntry data) {
            super.bindView(data);

            level.setText(data.displayLevel());
            // The level value picks a colour resource, applied as the label's background.
            level.setBackgroundResource(backgroundForLevel(data.level));
            tag.setText(data.tag);
            message.setText(data.message);
            // The entry's timestamp is read as epoch milliseconds by the Date constructor.
            timestamp.setText(FORMAT.format(new Date(data.timestamp)));
        }
    }
}
