package com.esri.aims.sdk.data.query;

/**
 * This class provides an exception which signals that a syntax error has occurred    
 * in a query.
 * 
 */
public class QSyntaxException
    extends QBException
{

    /**
     * The constructor for the <b>QSyntaxException</b> class.
     *
     * @param  message	The specific error message.
     */

    public QSyntaxException( String message )
    {
	super( message );
    }

    public QSyntaxException()
    {
    }
    
}
