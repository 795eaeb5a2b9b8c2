// Stand-in for Linphone's PublishState type, a listener parameter only (Linphone is not served).
package org.linphone.core;

public enum PublishState {
}
