/*
 * A checked exception with no message or cause, carrying meaning only through its type.
 */
package com.esri.aims.mtier.auth;

public class InvalidAuthenticationString
    extends java.lang.Exception
{

 public InvalidAuthenticationString() {
   super();
}
}
