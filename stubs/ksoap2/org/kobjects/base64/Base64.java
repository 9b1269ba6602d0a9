// Part of the stand-in for the ksoap2 SOAP client library (not served by a registry here), written from the app's calls.
package org.kobjects.base64;

public class Base64 {

    private static final char[] DIGITS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /** Standard Base64 with '=' padding and no line breaks. */
    public static String encode(byte[] data) {
        StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
        for (int i = 0; i < data.length; i += 3) {
            int n = (data[i] & 0xff) << 16;
            if (i + 1 < data.length) n |= (data[i + 1] & 0xff) << 8;
            if (i + 2 < data.length) n |= data[i + 2] & 0xff;
            sb.append(DIGITS[n >> 18 & 63]).append(DIGITS[n >> 12 & 63]);
            sb.append(i + 1 < data.length ? DIGITS[n >> 6 & 63] : '=');
            sb.append(i + 2 < data.length ? DIGITS[n & 63] : '=');
        }
        return sb.toString();
    }
}
