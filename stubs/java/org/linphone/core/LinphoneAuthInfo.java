// Stand-in for Linphone's credentials of an account (Linphone is not served); with no server, the password isn't kept.
package org.linphone.core;

public class LinphoneAuthInfo {
    final String username;
    private final String userid;
    final String realm;
    private final String domain;

    LinphoneAuthInfo(String username, String userid, String realm, String domain) {
        this.username = username;
        this.userid = userid;
        this.realm = realm;
        this.domain = domain;
    }

    public String getUserId() {
        return userid;
    }

    public String getDomain() {
        return domain;
    }
}
