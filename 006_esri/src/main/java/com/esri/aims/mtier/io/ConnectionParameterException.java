package com.esri.aims.mtier.io;

/**
 * Exception signalling invalid connection parameters.
 */
public class ConnectionParameterException extends Exception {

	/**
	 * Constructor that passes a custom message to the super constructor
	 *
	 * @param message A custom message specific to the error 
	 */
	public ConnectionParameterException(String message) {
		// Carries only a message; no cause is chained.
		super(message);
	}
}
