// Stand-in for Linphone's log handler interface (Linphone is not served).
package org.linphone.core;

public interface LinphoneLogHandler {
    void log(String loggerName, int level, String levelString, String msg, Throwable e);
}
