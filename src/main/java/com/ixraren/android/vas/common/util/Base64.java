/*
 * Wraps android.util.Base64 with NO_WRAP in both directions; toString builds text from the encoded
 * bytes, which are all ASCII.
 */
package com.ixraren.android.vas.common.util;

/**
 * Standard Base64 on one line (no line breaks), so the text fits in a URL query or a preference.
 */
public class Base64 {

    public static byte[] encode(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.NO_WRAP);
    }

    public static String toString(byte[] data) {
        return new String(encode(data));
    }
}
