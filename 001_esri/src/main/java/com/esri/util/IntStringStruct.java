package com.esri.util;

/**
 * A code and its message, e.g. one admin warning.
 */
public class IntStringStruct
{
  public int code;
  public String message;

  public IntStringStruct(int code, String message)
  {
    this.code = code;
    this.message = message;
  }
}
