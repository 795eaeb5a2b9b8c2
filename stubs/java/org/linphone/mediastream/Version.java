// Stand-in for Linphone's media stream version checks (Linphone is not served).
package org.linphone.mediastream;

public class Version {
    public static boolean isVideoCapable() {
        return true;
    }
}
