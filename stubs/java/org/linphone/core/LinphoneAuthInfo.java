// Stand-in for Linphone's credentials of an account (Linphone is not served); with no server, the password isn't kept.
package org.linphone.core;

public class LinphoneAuthInfo {
    final String username;
    final String realm;
    private final String domain;

    LinphoneAuthInfo(String username, String realm, String domain) {
        this.username = username;
        this.realm = realm;
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }
}
