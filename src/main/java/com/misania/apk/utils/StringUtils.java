package com.misania.apk.utils;

/**
 * String helpers of the app (the Dahua SDK has its own dahua.utils.StringUtils).
 */
public class StringUtils {

    /**
     * Keeps letters and turns every other character into a letter: digit d becomes the d-th letter
     * from 'A' ('0' -> 'A', '9' -> 'J'), anything else 'Z'. "A1B-2" gives "ABBZC".
     */
    public static String replaceNonLetterWithLetter(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                sb.append(c);
            } else if (c >= '0' && c <= '9') {
                sb.append((char) ('A' + (c - '0')));
            } else {
                sb.append('Z');
            }
        }
        return sb.toString();
    }

    /**
     * The number of Chinese (CJK unified ideograph) characters in s.
     */
    public static int getChineseCount(String s) {
        if (s == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '\u4e00' && c <= '\u9fa5') {
                count++;
            }
        }
        return count;
    }

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
