package com.esri.aims.sdk.client.io;

import com.esri.aims.sdk.util.ByteList;
import com.esri.aims.sdk.util.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 *
 *  The Util class provides a collection of generic static
 *  helper methods for supporting IO in the framework.
 *
 */
public class Util {

    /**
     * Provide protocool properties from a property object
     * @param props - The properties to be applied to the "com.esri.aims.sdk.client.io.Protocol'
     */
    public static void setProtocolProperties(Properties props) {
        // the list of properties used by setProtocolProperties
        String prop = props.getProperty(httpProxyHostKey);
        // Each key is optional. A missing key leaves the matching system property as it was, and
        // keys match only in this lowercase form.
        if (prop != null)
            Protocol.setHttpProxyHost(prop);

        prop = props.getProperty(httpProxyPortKey);
        if (prop != null)
            Protocol.setHttpProxyPort(prop);

        prop = props.getProperty(httpsProxyHostKey);
        if (prop != null)
            Protocol.setHttpsProxyHost(prop);

        prop = props.getProperty(httpsProxyPortKey);
        if (prop != null)
            Protocol.setHttpsProxyPort(prop);
    }


    /**
     * Converts from a local text string into a Unicode escaped string literal
     * @param in A String source to be converted
     * @return a String representation of the source with equivalent Unicode
     * escaped literals
     */
    public static String convertToUnicodeEscapes(String in) {
        int len = in.length();
        StringBuffer b = new StringBuffer(len * 2);
        for (int i = 0; i < len; ) {
            char c = in.charAt(i++);
            switch (c) {
                case '\n':
                case '\r':
                case '\t':
                    b.append(c);
                    break;
                case '\\':
                    b.append('\\');
                    b.append('\\');
                    break;
                default:
                    if (c < 0x20  ||  c > 127) {
                        b.append('\\');
                        b.append('u');
                        b.append(toHexChar((c >> 12) & 0xF));
                        b.append(toHexChar((c >>  8) & 0xF));
                        b.append(toHexChar((c >>  4) & 0xF));
                        b.append(toHexChar((c >>  0) & 0xF));
                    }
                    else
                        b.append(c);
            }
        }
        return b.toString();
    }

    private static char toHexChar(int i) {
        return HEX_DIGITS[i & 0xF];
    }
    /**
     * toHexChar masks its argument, so any int maps to an index from 0 to 15.
     */
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Converts from a Unicode escaped string literal to a local text string
     * @param in A String containing one or more contiguous Unicode escape sequences
     * @return A String with the Unicode escape sequences replaced by local text characters
     */
    public static String convertFromUnicodeEscapes(String in) {
        int len = in.length();
        StringBuffer b = new StringBuffer(len);
        for (int i = 0; i < len; ) {
            char c = in.charAt(i++);
            if (c == '\\') {
                c = in.charAt(i++);
                if (c == 'u') {
                    // unicode escape sequence
                    int r = 0;
                    for (int j = 0; j < 4; j++) {
                        c = in.charAt(i++);
                        switch (c) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                // Each digit shifts in 4 bits. For "00e9", r goes 0, 0, 14, then
                                // 14*16+9 = 233.
                                r = (r << 4) + c - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                r = (r << 4) + 10 + c - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                r = (r << 4) + 10 + c - 'A';
                                break;
                            default:
                                throw new IllegalArgumentException(Resource.formatMessage0("UMalformedEncoding"));
                        }
                    }
                    b.append((char) r);
                }
                else if (c != '\\') {
                    // unknown escape sequence
                    b.append('\\');
                    b.append(c);
                }
                else
                    // escaped backslash
                    b.append(c);
            }
            else
                b.append(c);
        }
        return b.toString();
    }


    /**
     * Writes the contents of an String to an OutputStream
     * @param out The OutputStream to write to
     * @param msg The String message to write to the OutputStream
     * @throws IOException
     */
    public static final void writeAllData(OutputStream out, String msg) throws IOException {
        // This uses the platform default charset, and it closes out, so nothing more can be
        // written to it.
        out.write(msg.getBytes());
        out.close();
    }

    /**
     * Writes the contents of an String to an OutputStream using a specified charset
     * @param out the OutputStream to write to
     * @param msg the String to be written to the OutputStream
     * @param charset the name of a supported charset to use
     * @throws IOException
     */
    public static final void writeAllData(OutputStream out, String msg, String charset) throws IOException {
        // closing this stream will close the
        // underlying output stream as well.
        //
        OutputStreamWriter osw = new OutputStreamWriter(out, charset);
        // The close below also flushes the writer's buffered bytes. Without it, the tail of msg
        // might never reach out.
        osw.write(msg);
        osw.close();
    }

    /**
     * Read the entire contents of an InputStream into a string.
     *
     * @param in Open InputStream representing the payload
     * @return The string contents of the payload, decoded with the encoding
     * declared in the XML header if there is one
     * @throws IOException
     */
    public static final String readAllData(InputStream in) throws IOException {
        // The first pass reads at most 101 bytes, stopping early at a newline, to look for an XML
        // declaration. A zero byte ends reading just like end of stream. The byte that stopped the
        // loop stays in ch and is the first one taken by the second pass.
        StringBuffer sb = new StringBuffer();
        ByteList byteList = new ByteList();
        int ch = in.read();
        int count = 0;
        boolean encodingSpecified = false;
        String encoding = null;
        while (ch > 0) {
            if (ch == '\n'  ||  count > 100)
                break;
            count++;
            byteList.add((byte) ch);
            sb.append((char) ch);
            ch = in.read();
        }
        String s = sb.toString();
        if (s.toLowerCase().indexOf("<?xml") != -1) {
            // check for encoding declaration
            StringTokenizer tokens = new StringTokenizer(s, "\"");
            try {
                tokens.nextToken();
                tokens.nextToken();
                String hdrText = tokens.nextToken();
                encoding = tokens.nextToken();
                if (hdrText.indexOf("encoding") != -1)
                    encodingSpecified = true;
            } catch (Exception e) {}
        }
        // The header bytes already in byteList are decoded with the rest, so multibyte characters
        // are decoded whole. An unknown charset name throws UnsupportedEncodingException.
        if (encodingSpecified) {
            while (ch > 0) {
                byteList.add((byte) ch);
                ch = in.read();
            }
            in.close();
            return new String(byteList.toArray(), encoding);
        }
        else {
            // With no declared encoding, each byte becomes one char with the same value from 0 to
            // 255. The header already in sb is kept in front.
            while (ch > 0) {
                sb.append((char) ch);
                ch = in.read();
            }
            in.close();
            return sb.toString();
        }
    }

    // **********************
    // Private
    // **********************

    private Util() {}

    // used in setProtocolProperties
    private static final String httpProxyHostKey = "httpproxyhost";
    private static final String httpProxyPortKey = "httpproxyport";
    private static final String httpsProxyHostKey = "httpsproxyhost";
    private static final String httpsProxyPortKey = "httpsproxyport";
}
