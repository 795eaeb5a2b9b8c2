// Stand-in for Linphone's LinphoneChatRoom type, a listener parameter only (Linphone is not served).
package org.linphone.core;

public interface LinphoneChatRoom {
}
