/*
 * Decrypts a hex-encoded AES-CBC ciphertext, passed in as username, back into a string, using a
 * key and IV built only from fixed values in this class. decode derives a 32-byte key with
 * PBKDF2-HMAC-SHA1 over 1000 iterations. The password is the dash-separated string from
 * getEncrptRandomStr, and the salt is the string from getOriginalKey. The IV is the first 16 bytes
 * of a SHA-1 digest over that same dash string, parsed to bytes, followed by the 16-byte block
 * from getOriginalIv. All methods are static and share no state, so call order only matters inside
 * decode.
 */
package com.misania.apk.dahua.utils;

import android.content.Context;
import android.util.Log;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class KeyDecryptHelper {

    /**
     * Any failure comes back as "": decrypt returns null on error, new String(null) then throws
     * NullPointerException, and this catch turns that into an empty string. The result bytes are
     * read in the platform default charset.
     */
    public static String decode(Context context, String username){

        try {
            // The dash string serves here as password characters, while getIV uses it as parsed
            // byte values. A length of 256 bits yields a 32-byte key, so AES runs as AES-256.
            byte[] originalKey = getKDFKey(getEncrptRandomStr(),getOriginalKey(),1000,256);

            // A null IV from getIV makes IvParameterSpec throw inside decrypt, which ends in the
            // empty-string path above.
            byte[] iv = getIV(getEncrptRandomStr(),getOriginalIv(context));

            String originalResult = new String(decrypt(username,originalKey,iv));

            return originalResult;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Concatenates the random bytes and originvalue (16 + 16 = 32 bytes for the shown inputs) and
     * hashes them with SHA-1. The 20-byte digest is truncated to 16 bytes, one AES block. Returns
     * null on any exception.
     */
    private static byte[] getIV(String randomString,byte[] originvalue){

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byte[] randomArray = getRandomByte(randomString);
            byte[] tmp = new byte[randomArray.length + originvalue.length];

            System.arraycopy(randomArray, 0, tmp, 0, randomArray.length);
            System.arraycopy(originvalue, 0, tmp, randomArray.length, originvalue.length);

            digest.update(tmp);
            byte[] calcdisgest = digest.digest();
            return Arrays.copyOfRange(calcdisgest, 0, 16);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Splits on "-" and parses each part as a signed decimal byte, so each part must lie in
     * -128..127. For example "200" throws NumberFormatException, and an empty input yields one
     * empty part that also fails to parse.
     */
    private static byte[] getRandomByte(String randomString){

        String[] s = randomString.split("-");
        byte[] result = new byte[s.length];
        for(int i = 0 ; i < s.length ; i ++){
            Integer a = Integer.parseInt(s[i]);
            byte b = Byte.parseByte(a.toString());
            result[i] = b;
        }
        return  result;
    }

    /**
     * salt.getBytes uses the platform default charset; length is in bits, so 256 gives a 32-byte
     * encoded key.
     */
    private static byte[] getKDFKey(String password,String salt,int hashCount,int length) throws Exception {

        SecretKeyFactory kdfFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        SecretKey secretKey = kdfFactory.generateSecret(new PBEKeySpec(password.toCharArray(), salt.getBytes(), hashCount, length));
        return  secretKey.getEncoded();

    }

    /**
     * Turns each comma-separated decimal code into one char, so the 16 codes give a 16-character
     * string used as the KDF salt.
     */
    private static String getOriginalKey(){
        StringBuffer sb = new StringBuffer();
        String a = "71,72,73,74,75,76,77,78,79,80,81,82,83,84,85,86";
        String[] b = a.split(",");
        for(int i = 0 ;i < b.length ; i ++){
            int c = Integer.parseInt(b[i]);
            sb.append((char)c);
        }
        return  sb.toString();
    }

    /**
     * Returns null instead of throwing when the hex is bad, the ciphertext length is not a
     * multiple of 16, or the key/IV do not match and padding fails.
     */
    private static byte[] decrypt(String hexStrsource, byte[] key, byte[] iv) {

        byte[] result = null;
        try {
            // An empty string parses to null, so doFinal throws and the method returns null.
            byte[] enCryptByte = parseHexStr2Byte(hexStrsource);
            SecretKeySpec encryptkey = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, encryptkey,new IvParameterSpec(iv));
            result = cipher.doFinal(enCryptByte);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  result;
    }




    /**
     * Builds a 16-byte block: up to 8 bytes of the first fixed string go into bytes 0..7, and up
     * to 8 bytes of the second go into bytes 8..15. Any unused tail stays zero; the 7-byte second
     * string leaves byte 15 at 0.
     */
    private static byte[] getOriginalIv(Context context){

        try {
            Log.e("devtag","devtag_getOriginalIv: "+ "4.2.030");
        }catch (Exception e){
            e.printStackTrace();
        }

        String a = "com.mm.android.direct.AmcrestViewPro";
        byte[] b = a.getBytes();
        String c = "4.2.030";
        byte[] d = c.getBytes();
        byte[] e = new byte[16];

        int i;
        // Strings longer than 8 bytes are cut to their first 8 so the copy never overruns the
        // 8-byte half.
        if (b.length > 8) {
            i = 8;
        } else {
            i = b.length;
        }

        System.arraycopy(b, 0, e, 0, i);

        if (d.length > 8) {
            i = 8;
        } else {
            i = d.length;
        }
        System.arraycopy(d, 0, e, 8, i);
        return e;
    }



    /**
     * Reads two hex digits per byte, high nibble first; an odd-length input drops its last digit,
     * e.g. "a1f" becomes the single byte 0xA1. A non-hex character throws NumberFormatException,
     * and an empty string returns null.
     */
    public static byte[] parseHexStr2Byte(String hexStr) {
        if (hexStr.length() < 1)
            return null;
        byte[] result = new byte[hexStr.length()/2];
        for (int i = 0;i< hexStr.length()/2; i++) {
            int high = Integer.parseInt(hexStr.substring(i*2, i*2+1), 16);
            int low = Integer.parseInt(hexStr.substring(i*2+1, i*2+2), 16);
            // The sum ranges 0..255 and the cast wraps values above 127 to negatives, e.g. "ff"
            // gives -1.
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    /**
     * 解决byte 负数的辅助方法
     *
     * @param b byte
     * @return String
     */
    static String getUnsingedKey(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF restores the unsigned value, and %02d prints it in decimal padded
            // to two digits: -1 becomes "255", 5 becomes "05". A space follows every value,
            // including the last.
            sb.append(String.format("%02d", b[i] & 0x00FF));
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * The same fixed string feeds both the KDF password and the IV digest, so editing it changes
     * key and IV together.
     */
    private static String getEncrptRandomStr(){
        return "50-77-32-36-55-123-60-69-78-65-80-96-68-77-55-17";
    }


}
