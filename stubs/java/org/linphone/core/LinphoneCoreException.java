// Stand-in for Linphone's checked exception (Linphone is not served).
package org.linphone.core;

public class LinphoneCoreException extends Exception {
    public LinphoneCoreException(String message) {
        super(message);
    }
}
