// Stand-in for Linphone's LinphoneFriend type, a listener parameter only (Linphone is not served).
package org.linphone.core;

public interface LinphoneFriend {
}
