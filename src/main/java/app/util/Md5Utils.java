/*
 * Computes MD5 digests as lowercase hex strings and builds request signatures from them.
 * buildTimestampSignature takes the current time in hex seconds and passes it to buildSignature.
 * buildSignature joins key, timestamp, nounce and secret into one string and hashes it with md5,
 * which formats the digest through bytesToHex.
 */
package app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5加密工具包
 *
 */
public class Md5Utils {

    /**
     * MD5加密
     */
    public static String md5(String str) {
        String result = null;
        MessageDigest instance;
        try {
            instance = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, and a null string throws
            // NullPointerException here.
            instance.update(str.getBytes());
            result = bytesToHex(instance.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer("");
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            // Bytes are signed, so -1 becomes 255 and prints "ff". Values below 16 get a leading
            // zero, so 10 prints "0a", which keeps exactly two characters per byte.
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }

    /**
     * @param appKey    appKey
     * @param nounce    nounce
     * @param appSecret appSecret
     * @return new String[] {timestamp,signature}
     */
    public static String[] buildTimestampSignature(String appKey, String nounce, String appSecret) {
        // The appKey is lowercased, and the timestamp is whole seconds in lowercase hex, so 31
        // seconds becomes "1f".
        return buildSignature(appKey.toLowerCase(), Long.toHexString(System.currentTimeMillis() / 1000L), nounce, appSecret);
    }

    /**
     * @param appKey    appKey
     * @param timestamp 16进制时间戳
     * @param nounce    nounce
     * @param appSecret appSecret
     * @return new String[] {timestamp,signature}
     */
    public static String[] buildSignature(String appKey, String timestamp, String nounce, String appSecret) {
        // The timestamp is hashed uppercased but returned lowercased, so "1f" is signed as "1F"
        // and returned as "1f". The nounce is lowercased, while appKey and appSecret are used as
        // given.
        String stringToSign = appKey.concat(timestamp.toUpperCase()).concat(nounce.toLowerCase()).concat(appSecret);
        String signature = md5(stringToSign);
        return new String[]{timestamp.toLowerCase(), signature};
    }

}
