/*
 * Encodes bytes as standard Base64; decoding uses the MIME decoder, so line breaks in the input
 * are ignored.
 */
package com.esri.csw.util;

/**
 * Base64 encoding of publish payloads.
 */
public class Base64 {

    public static String encodeBytes(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }

    public static byte[] decode(String s) {
        return java.util.Base64.getMimeDecoder().decode(s);
    }
}
