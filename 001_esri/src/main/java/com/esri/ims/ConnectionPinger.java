/*
 * Runs a daemon thread that sleeps, then tries a TCP connect to every container of every service
 * group, and repeats. Each result is recorded on the group with setAvailable, so availability lags
 * by up to one loop wait plus the connect times. init starts one such thread.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cat.ServiceGroup;
import com.esri.core.Core;
import com.esri.util.CommonTools;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Every CommonTools._cpLoopWait ms, connects to each container and marks it available or not.
 */
public class ConnectionPinger extends Thread
{
  private Catalog catalog;

  private ConnectionPinger(Catalog catalog)
  {
    super("ConnectionPinger");
    this.catalog = catalog;
    // A daemon thread does not keep the JVM running on its own.
    setDaemon(true);
  }

  public static void init(Core core, Catalog catalog)
  {
    new ConnectionPinger(catalog).start();
  }

  public void run()
  {
    while (true)
    {
      try
      {
        Thread.sleep(CommonTools._cpLoopWait);
      }
      catch (InterruptedException e)
      {
        // An interrupt during the sleep ends the thread for good.
        return;
      }
      Vector groups = catalog.getServiceGroups();
      for (int i = 0; i < groups.size(); i++)
      {
        ServiceGroup g = (ServiceGroup)groups.elementAt(i);
        for (Enumeration e = g.getContainerNames(); e.hasMoreElements(); )
        {
          String c = (String)e.nextElement();
          Socket s = new Socket();
          try
          {
            // The name is split at the last colon: "host:5050" connects to host on port 5050 with
            // a 5000 ms connect timeout. Any IOException, a timeout included, marks the container
            // unavailable.
            s.connect(new InetSocketAddress(c.substring(0, c.lastIndexOf(':')), Integer.parseInt(c.substring(c.lastIndexOf(':') + 1))), 5000);
            g.setAvailable(c, true);
          }
          catch (IOException ex)
          {
            g.setAvailable(c, false);
          }
          finally
          {
            try { s.close(); } catch (IOException ex) {}
          }
        }
      }
    }
  }
}
