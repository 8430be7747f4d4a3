/*
 * Gives the current time as decimal text, truncating milliseconds down to whole seconds.
 */
package com.talvonex.bc.utils;

public class SystemTime {
    /** Now, in Unix seconds. */
    public static String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
