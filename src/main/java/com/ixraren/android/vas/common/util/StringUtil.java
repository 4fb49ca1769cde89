/*
 * Character-level text helpers.
 */
package com.ixraren.android.vas.common.util;

public class StringUtil {

    /**
     * Full-width (SBC) characters to their half-width (DBC) forms; the length stays the same, so
     * span offsets counted on the input still hold.
     */
    public static String toDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space lies outside the FF01..FF5E block, so it is mapped on its own.
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
                // Full-width ASCII sits a fixed 0xFEE0 above its half-width form: 0xFF21 minus
                // 0xFEE0 is 0x41, 'A'.
                c[i] = (char) (c[i] - 0xFEE0);
            }
        }
        return new String(c);
    }
}
