/*
 * An exception that carries a numeric code next to its message; getCode reads the code back.
 */
package com.esri.cookie;

public class CookieFunctionException extends Exception
{
  private int code;

  public CookieFunctionException(int code, String message)
  {
    super(message);
    this.code = code;
  }

  public int getCode()
  {
    return code;
  }
}
