/*
 * Unchecked exception that holds the Identify instance it was created for.
 */
package com.esri.aims.sdk.ui.bean;

final class IdentifyException extends RuntimeException
{

    private final Identify identify;

    IdentifyException( Identify identify )
    {
        super( );
        this.identify = identify;
    }


}
