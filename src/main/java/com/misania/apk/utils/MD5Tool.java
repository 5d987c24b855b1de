/*
 * Computes the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters, through one
 * shared, eagerly created instance.
 */
package com.misania.apk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要工具
 */
public class MD5Tool {
    private static final MD5Tool instance = new MD5Tool();

    public static MD5Tool getInstance() {
        return instance;
    }

    /** 32 位小写十六进制 MD5 */
    public String getMD5Code(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // %02x prints a negative byte as its unsigned value, so -1 gives "ff", and every one
            // of the 16 bytes gives exactly two characters.
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is rethrown unchecked, so callers need no throws clause. A
            // null text fails earlier, on getBytes.
            throw new IllegalStateException(e);
        }
    }
}
