/*
 * Turns byte arrays into lowercase hexadecimal text and computes MD5 digests of strings in that
 * form.
 */
package com.esri.aims.mtier.csw.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digest {

    /**
     * For example, byte -1 gives 0xFF | 0x100 = 0x1ff, which is "1ff" and then "ff".
     */
    public static String hex(byte[] array) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < array.length; ++i) {
            // OR with 0x100 keeps a leading zero, so each byte gives two hex digits
            sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
        }
        return sb.toString();
    }

    public static String md5(String strIn) { 
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The text is encoded as CP1252 before hashing, and null is returned if MD5 or that
            // encoding is unavailable.
            return hex(md.digest(strIn.getBytes("CP1252")));
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }
}
