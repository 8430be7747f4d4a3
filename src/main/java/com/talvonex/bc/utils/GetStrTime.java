/*
 * Formats a Unix-seconds timestamp as date and time in the default time zone; null or empty input
 * gives "".
 */
package com.talvonex.bc.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GetStrTime {
    /** A time in Unix seconds as date and time. */
    public static String getStrTimeYMDHSM(String seconds) {
        if (seconds == null || seconds.isEmpty()) {
            return "";
        }
        // Seconds are multiplied by 1000 because Date takes milliseconds. Non-numeric text throws
        // NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
    }
}
