/*
 * Builds a signature from string parts. The parts are sorted, joined with no separator, followed
 * by a fixed key, and hashed with MD5 into lowercase hex.
 */
package com.talvonex.bc.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * The request signature the backend checks: an MD5 over the "name" + value parts, in sorted order,
 * and the app's key.
 */
public class Sign {
    private static final String KEY = "talvonex-bc";

    public static String getSign(String... parts) {
        // Sorting a clone leaves the caller's array in its original order. The sort compares
        // strings case-sensitively, character by character.
        String[] sorted = parts.clone();
        Arrays.sort(sorted);
        StringBuilder text = new StringBuilder();
        for (String part : sorted) {
            text.append(part);
        }
        text.append(KEY);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            // %032x pads the leading zeros that BigInteger would drop, so the result is always 32
            // characters long.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
