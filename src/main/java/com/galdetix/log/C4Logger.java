package com.galdetix.log;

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
    private static final C4Logger INSTANCE = new C4Logger();

    private final List<LogEntry> entries = new ArrayList<>();
    private final Subject<Event> events = PublishSubject.<Event>create().toSerialized();
    private final BehaviorSubject<Boolean> enabled = BehaviorSubject.createDefault(true);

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
        return new ArrayList<>(entries);
    }

    public void clear() {
        synchronized (this) {
            entries.clear();
        }
        events.onNext(new Event(0, 0));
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
        boolean trimmed;
        synchronized (this) {
            entries.add(0, entry);
            trimmed = entries.size() > MAX_ENTRIES;
            if (trimmed) {
                entries.remove(entries.size() - 1);
            }
        }
        events.onNext(trimmed ? new Event(0, 0) : new Event(1, 0));
    }
}
