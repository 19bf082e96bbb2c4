package com.esri.aims.sdk.client.io;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * An SHA-1 and MD5 message digest encoder.
 *
 */
public class MessageDigestEncoder {

    /**
     * The first argument is the algorithm name given to MessageDigest.getInstance. Each remaining
     * argument names a file whose contents are digested and printed under its name. The process exits with -1 when
     * there are too few arguments and with -2 for an unknown algorithm.
     */
    static public void main(String[] args) {
        MessageDigest md = null;

        if (args.length < 2) {
            System.err.println("java MessageDigestEncoder SHA-1|MD5 filename(s)");
            System.exit(-1);
        }
        try {
            md = MessageDigest.getInstance(args[0]);
        } catch (NoSuchAlgorithmException nsae) {
            System.err.println("Invalid algorithm");
            System.err.println("java MessageDigestEncoder SHA-1|MD5 filename(s)");
            System.exit(-2);
        }
        for (int i = 1, n = args.length; i < n; i++) {
            byte[] b = readFileBytes(args[i]);
            if (b == null) {
                System.err.println("Unable to read " + args[i]);
                continue;
            }
            md.reset();
            md.update(b);
            byte[] hash = md.digest();
            StringBuffer digest = new StringBuffer();
            for (int j = 0; j < hash.length; j++)
                digest.append(hexDigit(hash[j]));
            System.out.println("filename: " + args[i]);
            System.out.println(digest);
            System.out.println();
        }
    }

    /**
     * calculate a digest for the string passed as a parameter
     * @param md A java.security.MessageDigest object
     * @param text the string to be digested
     * @return the digest of the string paramter
     */
    public static String computeDigest(MessageDigest md, String text) {
        // getBytes uses the platform default charset, so non-ASCII text can digest differently on
        // different platforms.
        byte[] b = text.getBytes();

        // reset discards state left by an earlier call, so one MessageDigest can be reused for
        // every call.
        md.reset();
        md.update(b);
        byte[] sha1hash = md.digest();
        StringBuffer digest = new StringBuffer();
        // Each byte gives two lowercase hex characters: 32 for MD5 and 40 for SHA-1.
        for (int i = 0, n = sha1hash.length; i < n; i++)
            digest.append(hexDigit(sha1hash[i]));
        return digest.toString();
    }

    /**
     * Converts a byte value to two hexidecimal characters
     * @param b the byte to be converted
     * @return the two hexidecimal character string representation of the source byte
     */
    public static String hexDigit(byte b) {
        StringBuffer result = new StringBuffer();
        // The mask removes sign extension. For byte 0xAB (-85), >> 4 gives -6, and & 0x0f gives
        // 10, printed as 'a'. The low nibble 11 gives 'b', so the result is "ab".
        char c = (char)((b >> 4) & 0x0f);
        if (c > 9)
            c = (char)((c - 10) + 'a');
        else
            c += '0';
        result.append(c);
        c = (char)(b & 0x0f);
        if (c > 9)
            c = (char)((c - 10) + 'a');
        else
            c += '0';
        result.append(c);
        return result.toString();
    }

    private static byte[] readFileBytes(String filePath) {
        // read all bytes of the file
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            BufferedInputStream bis = new BufferedInputStream(fis);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            for (int i; ;) {
                if ((i = bis.read()) == -1)
                    break;
                baos.write(i);
            }
            return baos.toByteArray();
        } catch (IOException ioe) {
            if (fis != null)
                try {
                    fis.close();
                } catch (IOException e) {
                }
            return null;
        }
    }
}
