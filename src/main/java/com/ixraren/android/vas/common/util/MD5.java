/*
 * Hashes a string's UTF-8 bytes with MessageDigest and writes each of the 16 digest bytes as two
 * hex digits.
 */
package com.ixraren.android.vas.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * The 32 lower-case hex digits of the MD5 of the string's UTF-8 bytes.
     */
    public static String MD5_32(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff first maps a negative byte into 0..255, so byte -1 prints as ff, and
                // %02x pads 10 to 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
