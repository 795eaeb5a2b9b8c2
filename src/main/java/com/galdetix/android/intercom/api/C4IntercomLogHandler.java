/*
 * Receives library log messages, masks authentication details and forwards them to the app's Log.
 * The severity is chosen from the numeric level, and output is filtered by a configurable
 * threshold that starts at WARN.
 */
package com.galdetix.android.intercom.api;

import com.galdetix.log.Level;
import com.galdetix.log.Log;

import java.util.regex.Pattern;

import org.linphone.core.LinphoneLogHandler;

class C4IntercomLogHandler implements LinphoneLogHandler {

    /**
     * Without DOTALL, .* stops at the end of the line, so "x Authorization: Digest abc" becomes "x
     * ***".
     */
    private final String AUTH_REGEX = "(Authorization:.*|Auth info found for.*)";
    private final Pattern pattern = Pattern.compile(AUTH_REGEX);

    @Override
    public void log(String tag, int level, String domain, String msg, Throwable throwable) {
        if (this.logLevel == Level.NONE) return;

        // Authentication details are masked before being logged
        switch (level) {
            // Levels 1 and 2 go to debug, 4 to info, 8 to warn, and 16 and 32 to error; any other
            // level is dropped.
            case 1:
            case 2:
                if (this.logLevel.canLogDebug()) {
                    Log.debug(tag, pattern.matcher( msg ).replaceAll( "***" ) );
                }
                break;
            case 4:
                if (this.logLevel.canLogInfo()) {
                    Log.info(tag, pattern.matcher( msg ).replaceAll( "***" ) );
                }
                break;
            case 16:
            case 32:
                if (this.logLevel.canLogError()) {
                    Log.error(tag, pattern.matcher( msg ).replaceAll( "***" ) );
                }
                break;
            case 8:
                if (this.logLevel.canLogWarn()) {
                    Log.warn(tag, pattern.matcher( msg ).replaceAll( "***" ) );
                }
                break;
        }
    }

    /**
     * Defaults to WARN until setLogLevel is called. NONE makes log return before any pattern
     * matching.
     */
    private Level logLevel = Level.WARN;

    public void setLogLevel(final Level level) {
        logLevel = level;
    }
}
