package com.esri.aims.sdk.data.query;

/**
 * This class provides an exception which signals that an error has occurred  
 * while a query is being compiled.
 *
 */
public class QCompileException
    extends QBException
{

    /**
     * The constructor for the <b>QCompileException</b> class.
     *
     * @param  message	The specific error message.
     */

    public QCompileException( String message )
    {
	super( message );
    }

    public QCompileException()
    {
    }

}
