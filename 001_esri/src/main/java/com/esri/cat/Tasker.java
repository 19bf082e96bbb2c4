package com.esri.cat;

/**
 * Where the tasker (the clean-up task program) listens.
 */
public class Tasker
{
  private String host;
  private int port;

  public Tasker(String host, int port)
  {
    this.host = host;
    this.port = port;
  }

  public String getCallbackHost() { return host; }

  public int getCallbackPort() { return port; }
}
