// Stand-in for Linphone's codec type (Linphone is not served); this stand-in has no codecs.
package org.linphone.core;

public interface PayloadType {
    String getMime();

    int getRate();
}
