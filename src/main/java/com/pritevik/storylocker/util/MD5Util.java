package com.pritevik.storylocker.util;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lowercase hex, two characters per byte, so always 32 characters.
 */
public class MD5Util {
    private static char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static MessageDigest digest = null;

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e("MD5Util", "MD5FileUtil messagedigest initialize failed");
            e.printStackTrace();
        }
    }

    /**
     * Hashes the UTF-8 bytes of str. Returns null only if UTF-8 encoding throws.
     */
    public static String getMD5String(String str) {
        String md5 = null;
        try {
            md5 = getMD5String(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return md5;
    }

    public static String getMD5String(byte[] bytes) {
        // digest() resets the shared instance after each call, so consecutive calls do not mix
        // their input.
        digest.update(bytes);
        return bytesToHexString(digest.digest());
    }

    private static String bytesToHexString(byte[] bytes) {
        return encodeHex(bytes, 0, bytes.length);
    }

    private static String encodeHex(byte[] data, int offset, int len) {
        StringBuffer strBuf = new StringBuffer(len * 2);
        int len2 = offset + len;
        for (int i = offset; i < len2; i++) {
            // Masking before the shift drops sign extension. For example, byte -1 (0xFF) becomes
            // "ff".
            strBuf.append(HEX_DIGITS[(data[i] & 240) >> 4]);
            strBuf.append(HEX_DIGITS[data[i] & 15]);
        }
        return strBuf.toString();
    }
}
