// Stand-in for Linphone's NAT traversal policy (Linphone is not served): no network, so the settings are not used.
package org.linphone.core;

public class LinphoneNatPolicy {
    public void enableIce(boolean enable) { }

    public void enableStun(boolean enable) { }

    public void setStunServer(String server) { }
}
