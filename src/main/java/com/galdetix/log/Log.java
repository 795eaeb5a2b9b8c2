/*
 * Each method checks the current level and builds the text, formatting arguments or appending a
 * stack trace. It then writes the text to logcat and adds it to C4Logger's buffer. The level
 * starts at WARN, so only warnings and errors pass until setLevel changes it.
 */
package com.galdetix.log;

/**
 * Tagged logging of the app: writes to logcat and to {@link C4Logger}'s buffer, as far as the
 * {@link Level} set allows.
 */
public final class Log {

    /**
     * volatile, so a level set on one thread is seen by log calls on other threads without
     * locking.
     */
    private static volatile Level level = Level.WARN;

    private Log() {
    }

    public static void setLevel(Level newLevel) {
        level = newLevel;
        // NONE marks the buffer disabled, and any other level enables it.
        C4Logger.get().setEnabled(newLevel != Level.NONE);
    }

    public static void verbose(String tag, String message, Object... args) {
        if (level.canLogVerbose()) {
            log(android.util.Log.VERBOSE, tag, format(message, args), null);
        }
    }

    public static void verbose(String tag, String message, Throwable throwable) {
        if (level.canLogVerbose()) {
            log(android.util.Log.VERBOSE, tag, message, throwable);
        }
    }

    public static void debug(String tag, String message, Object... args) {
        if (level.canLogDebug()) {
            log(android.util.Log.DEBUG, tag, format(message, args), null);
        }
    }

    public static void info(String tag, String message, Object... args) {
        // Info passes at DEBUG and VERBOSE, exactly like debug, since Level has no separate info
        // step.
        if (level.canLogInfo()) {
            log(android.util.Log.INFO, tag, format(message, args), null);
        }
    }

    public static void info(String tag, String message, Throwable throwable) {
        if (level.canLogInfo()) {
            log(android.util.Log.INFO, tag, message, throwable);
        }
    }

    public static void warn(String tag, String message, Object... args) {
        if (level.canLogWarn()) {
            log(android.util.Log.WARN, tag, format(message, args), null);
        }
    }

    public static void warn(String tag, String message, Throwable throwable) {
        if (level.canLogWarn()) {
            log(android.util.Log.WARN, tag, message, throwable);
        }
    }

    public static void error(String tag, String message, Object... args) {
        if (level.canLogError()) {
            log(android.util.Log.ERROR, tag, format(message, args), null);
        }
    }

    public static void error(String tag, String message, Throwable throwable) {
        if (level.canLogError()) {
            log(android.util.Log.ERROR, tag, message, throwable);
        }
    }

    private static String format(String message, Object[] args) {
        // Without args the message is used as it is, so a "%" in it is not read as a format. With
        // args, for example ("%d calls", 3), String.format gives "3 calls".
        return args.length == 0 ? message : String.format(message, args);
    }

    private static void log(int priority, String tag, String message, Throwable throwable) {
        // The stack trace is appended after a line break, so it becomes part of the same buffered
        // entry.
        String text = throwable == null ? message : message + '\n' + android.util.Log.getStackTraceString(throwable);
        android.util.Log.println(priority, tag, text);
        // The timestamp is taken on the caller's thread at log time, before C4Logger.add may post
        // the entry to the main thread.
        C4Logger.get().add(new LogEntry(priority, tag, text, System.currentTimeMillis()));
    }
}
