/*
 * Keeps the standard Base64 alphabet, A to Z, a to z, the digits, plus and slash, as 64 UTF-8
 * bytes. A 6-bit value from 0 to 63 indexes its character; for example, 26 gives 'a'.
 */
package wk;

import okio.ByteString;

public abstract class Base64 {

    public static final byte[] STANDARD_ALPHABET;

    static {
        ByteString empty = ByteString.EMPTY;
        STANDARD_ALPHABET = ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").toByteArray();
        ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
