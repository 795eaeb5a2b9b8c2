// Stand-in for Linphone's media streamer factory (Linphone is not served): there is no media filter.
package org.linphone.mediastream;

public class Factory {
    public boolean filterFromNameEnabled(String name) {
        return false;
    }
}
