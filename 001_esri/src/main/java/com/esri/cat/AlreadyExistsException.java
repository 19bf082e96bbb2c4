/*
 * Signals a name already in use; the message reads "<name> already exists".
 */
package com.esri.cat;

public class AlreadyExistsException extends Exception
{
  public AlreadyExistsException(String name)
  {
    super(name + " already exists");
  }
}
