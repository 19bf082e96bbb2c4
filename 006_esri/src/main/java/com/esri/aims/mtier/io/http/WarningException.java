package com.esri.aims.mtier.io.http;

import java.io.IOException;

/**
 * An IOException that signals a warning.
 */
public class WarningException extends IOException{
    /**
     * Carries only a message, so callers can catch warnings apart from other IOExceptions.
     */
    public WarningException(String s)
    {
        super(s);
    }
}
