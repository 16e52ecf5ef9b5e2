/*
 * Hands every hostname check to a default HostnameVerifier and returns its verdict unchanged.
 */
package com.tellevo.ads.common.internal;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// ssl hostname validate with the platform default verifier
public final class AllowAllHostnameVerifier implements HostnameVerifier {

    /**
     * Captured once when the class is initialized, so a later
     * HttpsURLConnection.setDefaultHostnameVerifier call does not change which verifier is used
     * here.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
