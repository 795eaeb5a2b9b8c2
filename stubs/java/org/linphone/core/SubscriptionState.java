// Stand-in for Linphone's SubscriptionState type, a listener parameter only (Linphone is not served).
package org.linphone.core;

public enum SubscriptionState {
}
