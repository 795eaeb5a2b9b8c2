// Stand-in for Linphone's account (proxy config) (Linphone is not served): identity, proxy, route, register settings and state.
package org.linphone.core;

public class LinphoneProxyConfig {
    LinphoneCore core;
    private String identity;
    private String proxy;
    private String route;
    boolean registerEnabled;
    int expires = 3600;
    private boolean avpf;
    LinphoneCore.RegistrationState state = LinphoneCore.RegistrationState.RegistrationNone;
    Reason error = Reason.None;

    LinphoneProxyConfig(String identity, String proxy, String route, boolean enableRegister) throws LinphoneCoreException {
        setIdentity(identity);
        setProxy(proxy);
        setRoute(route);
        registerEnabled = enableRegister;
    }

    public LinphoneProxyConfig edit() {
        return this;
    }

    /** Applies the edits: the core registers or unregisters the account as they say. */
    public void done() {
        if (core != null) {
            core.updateRegistration(this);
        }
    }

    public void setExpires(int expires) {
        this.expires = expires;
    }

    public void enableRegister(boolean enable) {
        registerEnabled = enable;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) throws LinphoneCoreException {
        this.identity = check(identity);
    }

    public String getProxy() {
        return proxy;
    }

    public void setProxy(String proxy) throws LinphoneCoreException {
        this.proxy = check(proxy);
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) throws LinphoneCoreException {
        this.route = route == null ? null : check(route);
    }

    public LinphoneAddress getAddress() {
        return LinphoneAddress.parse(identity);
    }

    public boolean isRegistered() {
        return state == LinphoneCore.RegistrationState.RegistrationOk;
    }

    public void enableAvpf(boolean enable) {
        avpf = enable;
    }

    public boolean avpfEnabled() {
        return avpf;
    }

    public Reason getError() {
        return error;
    }

    public boolean isPhoneNumber(String username) {
        return username.matches("\\+?[0-9 ()./-]+");
    }

    /**
     * Here only characters other than + and digits are dropped, so "+33 (1) 23" gives "+33123";
     * Linphone also applies the account's dial prefix.
     */
    public String normalizePhoneNumber(String username) {
        return username.replaceAll("[^+0-9]", "");
    }

    /** The SIP address of a user name, in this account's domain unless it names one; null if it is none. */
    public LinphoneAddress normalizeSipUri(String username) {
        String uri = username.startsWith("sip:") || username.startsWith("sips:") ? username : "sip:" + username;
        return LinphoneAddress.parse(uri.contains("@") ? uri : uri + "@" + getAddress().host);
    }

    private static String check(String address) throws LinphoneCoreException {
        if (LinphoneAddress.parse(address) == null) {
            throw new LinphoneCoreException("Invalid SIP address " + address);
        }
        return address;
    }
}
