package com.esri.aims.sdk.client.av;

import java.io.InputStream;
import java.util.Hashtable;

public interface EParser {
  /**
   * These codes are the values of the types arrays passed to addRequest, and they are what
   * MethodSignature.typeName maps to names.
   */
  public static final int PARAM_STRING = 0;
  public static final int PARAM_INT     = 1;
  public static final int PARAM_FLOAT   = 2;
  public static final int PARAM_BOOLEAN = 3;

  // returns a registered component
  public EComponent find(String name);

  // adds a registered component to the parser
  public void publish(EComponent component) throws Exception;

  // removes a registered component
  public void kill(String name) throws Exception;

  // removes all registered components
  public void kill();

  // processes HMTL return
  public void process(InputStream bs) throws Exception;

  // adds a parser-method to a Vector
  public void addRequest(Hashtable table, int shortName, String requestName, int numParams, int[] types) throws Exception;

  // gets the debugging state
  public boolean getDebug();

  // sets the debugging state
  public void setDebug(boolean debug);

  // sets an error message to be output
  // by subsequent parse errors
  public void setParseErrorMessage(String message);
}
