package com.esri.esrimap;

/**
 * Keeps the calling thread, and so the server, alive.
 */
public class ServerKeepAlive
{
  public synchronized void waitForEver()
  {
    while (true)
    {
      try
      {
        wait();
      }
      catch (InterruptedException e)
      {
      }
    }
  }
}
