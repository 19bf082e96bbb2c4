package com.esri.aims.sdk.client.io;

import java.io.IOException;

/**
 *  Warning exceptions do not represent and actual exception
 *  condition.  In some cases the application code must be
 *  notified of some server side condition.  In this case, the
 *  framework will throw a WarningException initialized to contain
 *  the warning notification from the server.
 *
 */
public class WarningException extends IOException {
    /**
     * msg holds the server's warning text. A catch of IOException also catches this, so handle it
     * first where warnings need separate treatment.
     */
    public WarningException(String msg) {
        super(msg);
    }
}
