package com.esri.aims.mtier.auth;

/**
 * A source of user authentication/permission data. Implemented by classes
 * that provide access to permission lists in various ways, like a text file
 * or a relational database.
 */
public interface AuthSource {
	/**
	 * Connects to the user authentication source.
	 */
	boolean connect() throws InvalidAuthUserException, Exception;
	/**
	 * Returns the user record for the name, or whatever the implementation returns when it has
	 * none.
	 */
	AuthUser findUser(String user);
}
