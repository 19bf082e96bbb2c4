/*
 * Checked exception for connection settings that cannot be accepted, such as an unknown protocol
 * name.
 */
package com.esri.wfs.io;

public class ConnectionParameterException extends Exception {
    public ConnectionParameterException( String message ) {
        super( message );
    }
}
