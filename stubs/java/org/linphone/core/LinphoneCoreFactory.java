// Stand-in for Linphone's factory (Linphone is not served): makes the core, addresses, credentials and contents; logs.
package org.linphone.core;

public class LinphoneCoreFactory {
    private static final LinphoneCoreFactory INSTANCE = new LinphoneCoreFactory();

    private LinphoneLogHandler logHandler;
    private boolean debug;
    private String debugTag;

    public static LinphoneCoreFactory instance() {
        return INSTANCE;
    }

    /** The configuration files and user data are not read: the core starts empty. */
    public LinphoneCore createLinphoneCore(LinphoneCoreListener listener, String userConfig, String factoryConfig,
                                           Object userdata, Object context) throws LinphoneCoreException {
        return new LinphoneCore(listener);
    }

    public LinphoneAddress createLinphoneAddress(String address) throws LinphoneCoreException {
        LinphoneAddress parsed = LinphoneAddress.parse(address);
        if (parsed == null) {
            throw new LinphoneCoreException("Cannot create a SIP address from " + address);
        }
        return parsed;
    }

    public LinphoneAuthInfo createAuthInfo(String username, String userid, String passwd, String ha1, String realm, String domain) {
        // passwd and ha1 are dropped; Linphone keeps both.
        return new LinphoneAuthInfo(username, userid, realm, domain);
    }

    public LinphoneContent createLinphoneContent(String type, String subType, String data) {
        // type and subType are dropped; Linphone keeps both.
        return new LinphoneContent(data);
    }

    public void setLogHandler(LinphoneLogHandler handler) {
        logHandler = handler;
    }

    public void setDebugMode(boolean enable, String tag) {
        debug = enable;
        debugTag = tag;
    }

    /** Logs a message of the core at level 4 (message) to the log handler, in debug mode. */
    void log(String message) {
        if (debug && logHandler != null) {
            logHandler.log(debugTag, 4, "message", message, null);
        }
    }
}
