/*
 * Three public mutable static ids, each starting as an empty string.
 */
package com.talvonex.bc.utils;

/**
 * The app's own Taobao affiliate ids, sent with the trades it opens.
 */
public class Pid {
    public static String pid = "";
    public static String adzoneid = "";
    public static String taokeappkey = "";
}
