/*
 * Tests the logging level gate and the logger's buffer and event stream. Entries below the level
 * set through Log are dropped; kept ones are buffered newest first and also reported as events;
 * level NONE turns the logger off. Buffer contents are read only after idling the main looper. The
 * after-method puts WARN back and clears the logger so each test starts from an empty buffer.
 */
package com.galdetix.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

    private final C4Logger logger = C4Logger.get();

    @After
    public void reset() {
        // noneDisablesTheLogger leaves the level at NONE, which would silence the next test
        // without this reset.
        Log.setLevel(Level.WARN);
        logger.clear();
    }

    @Test
    public void levelGatesWhatIsBufferedNewestFirst() {
        logger.clear();
        // Subscribed before anything is logged, so the observer counts every event this test
        // causes.
        TestObserver<C4Logger.Event> events = logger.logs().test();
        Log.setLevel(Level.WARN);

        Log.debug("T", "hidden %d", 1);
        Log.warn("T", "shown %d", 2);
        Log.error("T", "failed", new IllegalStateException("boom"));
        ShadowLooper.idleMainLooper(); // the buffer read changes on the main thread, with the events' delivery

        // The debug line is below WARN and is dropped, leaving only the warn and error entries.
        assertEquals(2, logger.bufferedLogs().size());
        LogEntry newest = logger.bufferedLogs().get(0);
        assertEquals("E", newest.displayLevel());
        // The throwable's message follows the log message after a newline.
        assertTrue(newest.message.startsWith("failed\n") && newest.message.contains("boom"));
        assertEquals("shown 2", logger.bufferedLogs().get(1).message);
        assertEquals(2, events.valueCount());
        assertEquals(1, events.values().get(0).type);
        assertEquals(0, events.values().get(0).index);

        Log.setLevel(Level.DEBUG);
        Log.debug("T", "now shown");
        // Verbose is still below DEBUG, so the newest entry stays the debug line.
        Log.verbose("T", "only at verbose");
        ShadowLooper.idleMainLooper();
        assertEquals("now shown", logger.bufferedLogs().get(0).message);

        logger.clear();
        ShadowLooper.idleMainLooper();
        assertEquals(0, events.values().get(events.valueCount() - 1).type);
        assertEquals(0, logger.bufferedLogs().size());
    }

    @Test
    public void noneDisablesTheLogger() {
        TestObserver<Boolean> enabled = logger.isEnabledObservable().test();
        Log.setLevel(Level.NONE);
        Log.error("T", "dropped");

        enabled.assertValues(true, false);
        assertEquals(0, logger.bufferedLogs().size());
        // NONE must stay the first constant, with ordinal 0, because levels are stored in settings
        // by ordinal, as in the sync test.
        assertEquals(Level.NONE, Level.values()[0]);
    }
}
