/*
 * Declares a socket channel to a map service. Callers open the output stream, send a framed
 * request with sendRequest or sendEmptyRequest, read the reply through a filtered, unfiltered or
 * secure input stream, and then close.
 */
package com.esri.aims.mtier.io.tcp.util;

import com.esri.aims.mtier.io.http.EsrimapSecureOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface StatelessChannel {
    OutputStream getOutputStream() throws IOException;

    InputStream getInputStream() throws IOException;

    InputStream getUnfilteredInputStream() throws IOException;

    void sendRequest() throws IOException;

    void sendEmptyRequest() throws IOException;

    void openOutputStream() throws IOException;

    void closeOutputStream() throws IOException;

    EsrimapSecureOutputStream getSecureOutputStream() throws IOException;

    InputStream getSecureInputStream() throws IOException;

    void close() throws IOException;
}
