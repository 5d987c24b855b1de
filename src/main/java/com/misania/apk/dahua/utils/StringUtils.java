/*
 * Decodes a byte array as UTF-8 and truncates at the first NUL character, e.g. bytes a, b, 0, c
 * give "ab"; a decoding failure yields "".
 */
package com.misania.apk.dahua.utils;

public class StringUtils {

    public static String byteArray2String(byte[] bArray) {
        //byte转String默认使用utf-8编码
        String text = "";
        try {
            text = new String(bArray, "utf-8");
        } catch (Exception ex) {
        }
        int nindex = text.indexOf(0);
        if (-1 == nindex) {
            return text;
        } else {
            return text.substring(0, nindex);
        }
    }

}
