// Stand-in for Linphone's LinphoneFriendList type, a listener parameter only (Linphone is not served).
package org.linphone.core;

public interface LinphoneFriendList {
}
