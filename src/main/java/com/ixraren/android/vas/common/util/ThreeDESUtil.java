/*
 * Encode turns the text into UTF-8, encrypts it with the key at the given index and Base64-encodes
 * the result. Decode reverses those steps with the same index, so a caller must keep the index
 * from createIndex alongside the cipher text. Both paths go through cipher, which stretches the
 * key to 24 bytes and builds a new Cipher on each call.
 */
package com.ixraren.android.vas.common.util;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple DES (ECB, PKCS5 padding). Encode/Decode take an index into this class's key table and
 * carry the cipher text as one-line Base64.
 */
public class ThreeDESUtil {

    /**
     * Valid indexes are 0..3. Any other index throws ArrayIndexOutOfBoundsException in Encode or
     * Decode.
     */
    private static final String[] KEYS = {
            "q7Lm2Xv9Rt4Kc8Wn3Hd6Bz1P",
            "Fs5Jy8Qe1Ua4Mg7Tk2Vo9Nr3",
            "Zp6Dw3Ci8Lx1Hb5Ye7Rq4Gu2",
            "Kn9Tf2Ws6Ov3Ej8Aa1Mc5Ix7"
    };

    private static final Random RANDOM = new Random();

    /** A random index into the key table. */
    public static int createIndex() {
        return RANDOM.nextInt(KEYS.length);
    }

    public static String Encode(String plain, int index) throws Exception {
        byte[] data = des3EncodeECB(KEYS[index].getBytes(StandardCharsets.UTF_8), plain.getBytes(StandardCharsets.UTF_8));
        return Base64.toString(data);
    }

    public static String Decode(String encoded, int index) throws Exception {
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, KEYS[index].getBytes(StandardCharsets.UTF_8));
        return new String(cipher.doFinal(Base64.decode(encoded)), StandardCharsets.UTF_8);
    }

    /**
     * A key shorter than 24 bytes is repeated to fill 24 (so a 16-byte key works as the usual
     * two-key form K1 K2 K1).
     */
    public static byte[] des3EncodeECB(byte[] key, byte[] data) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
    }

    private static Cipher cipher(int mode, byte[] key) throws Exception {
        byte[] full = new byte[24];
        for (int i = 0; i < full.length; i++) {
            // Repeats the key bytes in a cycle. An 8-byte key K fills as K K K, and a key of 24
            // bytes or more keeps its first 24. An empty key throws ArithmeticException from the
            // modulo.
            full[i] = key[i % key.length];
        }
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(full)));
        return cipher;
    }
}
