package com.esri.aims.mtier.io;

/**
 * Exception signalling that a connection attempt failed during authentication.
 */

public class AuthenticationException extends Exception {

	/**
	 * Constructor that passes a custom message to the super constructor
	 * 
	 * @param message The error message to be output
	 */
	public AuthenticationException(String message) {
		// Carries only a message; no cause is chained.
		super(message);
	}
}
