// Stand-in for Linphone's SIP INFO message (Linphone is not served): its content.
package org.linphone.core;

public class LinphoneInfoMessage {
    private LinphoneContent content;

    public void setContent(LinphoneContent content) {
        this.content = content;
    }

    public LinphoneContent getContent() {
        return content;
    }
}
