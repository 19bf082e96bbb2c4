/*
 * Core.setEnabled throws this for a null name, giving the message "No such server: null".
 */
package com.esri.core;

public class NoSuchServerException extends Exception
{
  public NoSuchServerException(String name)
  {
    super("No such server: " + name);
  }
}
