package com.esri.aims.mtier.io.http;

import java.io.IOException;

/**
 * Exception type that also holds a shared state flag read by the stream classes.
 */

public class UnableToPingEsrimapException extends IOException {

  public static int pingState = 0;
  public static int guard = 0;
  
}
