// Stand-in for Linphone's message content (Linphone is not served): its text.
package org.linphone.core;

public class LinphoneContent {
    private final String data;

    LinphoneContent(String data) {
        this.data = data;
    }

    public String getDataAsString() {
        return data;
    }
}
