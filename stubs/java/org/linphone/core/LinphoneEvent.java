// Stand-in for Linphone's LinphoneEvent type, a listener parameter only (Linphone is not served).
package org.linphone.core;

public interface LinphoneEvent {
}
