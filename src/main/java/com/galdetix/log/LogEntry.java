/*
 * Holds one immutable log line: its priority, tag, text and time. It maps the priority to the
 * single letter logcat uses, and any value other than the six standard priorities shows as "?".
 */
package com.galdetix.log;

/**
 * One logged line, as the debug log viewer shows it.
 */
public final class LogEntry {
    /** The {@link android.util.Log} priority. */
    public final int level;
    public final String tag;
    public final String message;
    /**
     * Milliseconds since the epoch; Log fills it from System.currentTimeMillis.
     */
    public final long timestamp;

    public LogEntry(int level, String tag, String message, long timestamp) {
        this.level = level;
        this.tag = tag;
        this.message = message;
        this.timestamp = timestamp;
    }

    public String displayLevel() {
        switch (level) {
            case android.util.Log.VERBOSE:
                return "V";
            case android.util.Log.DEBUG:
                return "D";
            case android.util.Log.INFO:
                return "I";
            case android.util.Log.WARN:
                return "W";
            case android.util.Log.ERROR:
                return "E";
            case android.util.Log.ASSERT:
                return "A";
            default:
                return "?";
        }
    }
}
