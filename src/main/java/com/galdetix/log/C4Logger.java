package com.galdetix.log;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Keeps the newest log entries in memory for the debug log viewer, newest first.
 */
public final class C4Logger {

    private static final int MAX_ENTRIES = 1000;
    private static final int DELIVER = 1;
    private static final C4Logger INSTANCE = new C4Logger();

    private final List<LogEntry> entries = new ArrayList<>();
    private final Subject<Event> events = PublishSubject.<Event>create().toSerialized();
    private final BehaviorSubject<Boolean> enabled = BehaviorSubject.createDefault(true);
    private final Handler mainThread = new Handler(Looper.getMainLooper(), message -> deliver());
    private List<LogEntry> delivered = new ArrayList<>(); // what bufferedLogs() reads: the entries as last delivered

    private C4Logger() {
    }

    public static C4Logger get() {
        return INSTANCE;
    }

    /** What changed in the buffer: {@code type} 1 an entry added at {@code index}, 0 the whole buffer. */
    public static final class Event {
        public final int type;
        public final int index;

        Event(int type, int index) {
            this.type = type;
            this.index = index;
        }
    }

    public Observable<Event> logs() {
        return events;
    }

    public synchronized List<LogEntry> bufferedLogs() {
        return new ArrayList<>(delivered);
    }

    public void clear() {
        synchronized (this) {
            entries.clear();
        }
        emit(new Event(0, 0));
    }

    public Observable<Boolean> isEnabledObservable() {
        return enabled;
    }

    void setEnabled(boolean isEnabled) {
        if (enabled.getValue() != isEnabled) {
            enabled.onNext(isEnabled);
        }
    }

    void add(LogEntry entry) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            synchronized (this) { // queued before or after the tasks that emit() queues, not among them
                mainThread.post(() -> add(entry));
            }
            return;
        }
        boolean trimmed;
        synchronized (this) {
            entries.add(0, entry);
            trimmed = entries.size() > MAX_ENTRIES;
            if (trimmed) {
                entries.remove(entries.size() - 1);
            }
        }
        emit(trimmed ? new Event(0, 0) : new Event(1, 0));
    }

    /**
     * The buffer changes on the main thread only, where its readers hear of each change through
     * {@code observeOn(mainThread)}. What they read follows in one task queued just ahead of theirs (a pending one
     * takes the new change too, as theirs do), so a layout pass sees a change with its event or neither.
     */
    private synchronized void emit(Event event) {
        if (!mainThread.hasMessages(DELIVER)) {
            mainThread.sendEmptyMessage(DELIVER);
        }
        events.onNext(event);
    }

    private synchronized boolean deliver() {
        delivered = new ArrayList<>(entries);
        return true;
    }
}
