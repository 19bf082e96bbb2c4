/*
 * A checked exception with no message or cause that carries meaning only through its type; connect
 * declares it.
 */
package com.esri.aims.mtier.auth;

public class InvalidAuthUserException extends java.lang.Exception {

public InvalidAuthUserException() {
	super();	
}

}
