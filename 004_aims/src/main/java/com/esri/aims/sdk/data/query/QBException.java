/*
 * IOException subclass with an optional message; the query compile and syntax exceptions extend
 * it.
 */
package com.esri.aims.sdk.data.query;

import java.io.IOException;

public class QBException extends IOException {

    public QBException( String message )
    {
	super( message );
    }

    public QBException()
    {
    }

}
