/*
 * Extracts a link's host with Uri.parse; null input and host-less text both map to "".
 */
package com.talvonex.bc.utils;

import android.net.Uri;

public class URLUtils {
    /** The link's host, or "" when it has none. */
    public static String getHost(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
