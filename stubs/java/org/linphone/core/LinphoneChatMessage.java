// Stand-in for Linphone's chat message type (Linphone is not served); this stand-in receives no messages.
package org.linphone.core;

public interface LinphoneChatMessage {
    String getText();
}
