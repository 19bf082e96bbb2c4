package com.esri.aims.mtier.io;

/**
 * This class holds the last warning read from a response stream.
 */
public class WarningMessage {

    public static String message;
}
