/*
 * Static string helpers: MD5 and SHA-1 digests rendered as lowercase hex, random hex strings,
 * blank checks and a query-string parser. Both digest methods hash the string's bytes with
 * MessageDigest and pass the result to bytesToHex, which turns a null or empty array into an empty
 * string.
 */
package com.tellevo.ads.common.utils;

import android.text.TextUtils;

import com.tellevo.ads.common.log.AdsLog;

import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class StringUtils {
    public static String encryptMD5(final String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        // getBytes uses the platform default charset, so non-ASCII input hashes according to that
        // charset.
        byte[] data = value.getBytes();
        byte[] hash = null;
        try {
            if (data != null && data.length > 0) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(data);
                hash = md.digest();
            }
        } catch (NoSuchAlgorithmException ignored) {

        }
        // An MD5 digest is 16 bytes, giving a 32-character hex string.
        return StringUtils.bytesToHex(hash);
    }

    public static String encryptSHA1(final String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        byte[] data = value.getBytes();
        byte[] hash = null;
        try {
            if (data != null && data.length > 0) {
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                md.update(data);
                hash = md.digest();
            }
        } catch (NoSuchAlgorithmException ignored) {

        }
        // A SHA-1 digest is 20 bytes, giving a 40-character hex string.
        return StringUtils.bytesToHex(hash);
    }

    public static String getRandomHEXValue(int length) {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < length; ++i) {
            // Each character is a digit '0'..'9' (48 plus 0..9) or a letter 'a'..'f' (97 plus
            // 0..5), picked with equal odds; a length of zero or less gives "".
            str.append(
                    switch ((int) (Math.random() * 2)) {
                        case 0 -> (char) (Math.random() * 10 + 48);
                        case 1 -> (char) (Math.random() * 6 + 97);
                        default -> '\0';
                    }
            );
        }
        return str.toString();
    }

    public static boolean isBlank(CharSequence sequence) {
        int length;
        // Null, empty and all-whitespace input such as " \t" count as blank.
        if (sequence == null || (length = sequence.length()) == 0) {
            return true;
        }
        for (int index = 0; index < length; index++) {
            if (!Character.isWhitespace(sequence.charAt(index))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence sequence) {
        return !StringUtils.isBlank(sequence);
    }

    public static Map<String, Object> loadUriQuery(String urlString) {
        // A malformed URL makes URI.create throw before the try, so that exception reaches the
        // caller; getQuery returns the decoded query or null.
        URI uri = URI.create(urlString);
        String query = uri.getQuery();
        Map<String, Object> data = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(query)) {
                if (query.startsWith("?")) {
                    query = query.substring(1);
                }
                // For "a=1&b=&c", the map holds a to "1", b to "" and c to ""; a repeated key
                // keeps its last value.
                String[] segments = query.split("&");
                String k, v;
                int idx;
                for (String segment : segments) {
                    k = v = "";
                    idx = segment.indexOf("=");
                    // When "=" is first (idx 0) or absent, the whole segment becomes the key with
                    // an empty value, so "=x" maps to "=x".
                    if (idx > 0) {
                        k = segment.substring(0, idx);
                        if (idx < segment.length() - 1) {
                            v = segment.substring(idx + 1);
                        }
                    } else {
                        k = segment;
                    }
                    data.put(k, v);
                }
            }
        } catch (Exception e) {
            AdsLog.wTag("StringUtils","Uri Params Parser Has Error: %s", e.getMessage());
        }
        return data;
    }

    public static String bytesToHex(final byte[] value) {
        if (value == null) {
            return "";
        }
        final char[] hexArray = {
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };
        int valueLength = value.length;
        if (valueLength > 0) {
            // two hex characters per byte
            char[] hexChars = new char[valueLength << 1];
            for (int i = 0, j = 0; i < valueLength; ++i) {
                // The byte is sign-extended, but the 0xf masks keep each index in 0..15, so the
                // byte -1 becomes "ff" and 0x0A becomes "0a".
                int v = value[i];
                hexChars[j++] = hexArray[(v >> 4) & 0xf];
                hexChars[j++] = hexArray[v & 0xf];
            }
            return new String(hexChars);
        }
        return "";
    }
}
