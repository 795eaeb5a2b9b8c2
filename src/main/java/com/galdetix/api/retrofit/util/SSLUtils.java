package com.galdetix.api.retrofit.util;

import com.galdetix.log.Log;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class SSLUtils {
    private static final String TAG = SSLUtils.class.getSimpleName();

    private SSLUtils() {
    }

    /**
     * A TLS socket factory that checks servers with the given trust manager, or null if TLS can't be set up.
     */
    public static SSLSocketFactory getSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustManager}, null);
            return context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            Log.error(TAG, "Unable to create the TLS socket factory", e);
            return null;
        }
    }
}
