/*
 * Adapter data source over the logger's buffered entries. Counts and items are read straight from
 * that buffer on each call, and logger events, observed on the main thread, tell the adapter what
 * changed.
 */
package com.galdetix.app.debug;

import com.galdetix.adapter.data.BaseDataProvider;
import com.galdetix.log.C4Logger;
import com.galdetix.log.LogEntry;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class DebugLogsDataProvider extends BaseDataProvider<LogEntry> implements Consumer<C4Logger.Event> {

    private final C4Logger logger;

    public DebugLogsDataProvider(C4Logger logger) {
        this.logger = logger;
        // Events are moved to the main thread before accept runs, so adapter notifications happen
        // there.
        logger.logs().observeOn(AndroidSchedulers.mainThread()).subscribe(this);
    }

    @Override
    public int getCount() {
        return logger.bufferedLogs().size();
    }

    @Override
    public LogEntry get(int position) {
        return logger.bufferedLogs().get(position);
    }

    @Override
    public void swap(int first, int second) {

    }

    @Override
    public void accept(C4Logger.Event event) throws Exception {
        // Type 1 reports one added row at event.index, type 0 triggers a full refresh, and any
        // other type is ignored.
        if (event.type == 1) {
            notifyItemAdded(event.index);
        } else if (event.type == 0) {
            notifyDataSetChanged();
        }
    }
}
