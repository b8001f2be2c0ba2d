/*
 * Hashes a string to hex MD5; the platform always supports MD5 and UTF-8, and the checked
 * exceptions are rethrown unchecked.
 */
package com.talvavia.gamecenter.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtil {

    /**
     * MD5 of the string's UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String md5String(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking makes each byte unsigned, e.g. -1 becomes ff, and %02x pads 10 to 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
