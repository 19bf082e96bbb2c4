/*
 * Computes MD5 digests of text and renders byte arrays as lowercase hexadecimal strings.
 */
package com.esri.csw.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digest {

    public static String hex(byte[] b) {
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < b.length; i++) {
            // Masking with 0xff drops sign extension and OR 0x100 forces three hex digits, so
            // substring(1, 3) keeps exactly two; e.g. byte -1 gives "1ff", then "ff".
            buf.append(Integer.toHexString(b[i] & 0xff | 0x100).substring(1, 3));
        }

        return buf.toString();
    }

    public static String md5(String text) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            // Text is encoded as CP1252 before hashing; a missing algorithm or charset makes the
            // method return null instead of throwing.
            byte[] b = md.digest(text.getBytes("CP1252"));
            return Digest.hex(b);
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

}
