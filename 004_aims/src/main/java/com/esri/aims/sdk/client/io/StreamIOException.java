package com.esri.aims.sdk.client.io;

import java.io.IOException;

/**
 *  Indicates that an attempt was made to read from
 *  a locked stream.
 */
public class StreamIOException extends IOException {
    /**
     * This carries only a message, so callers catching IOException also catch it.
     */
    public StreamIOException(String s) {
        super(s);
    }
}
