package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cat.Service;
import com.esri.cat.ServiceGroup;
import com.esri.core.Core;

import java.io.File;
import java.io.InterruptedIOException;
import java.io.IOException;
import java.util.Enumeration;

/**
 * Sends an admin command for a service (ADDSERVICE, REMOVESERVICE, ...) to every container of a
 * service group, in its own thread, and interrupts the waiting thread when done. A container that
 * answers ERROR, or no container answering, is an error; a container that cannot be reached while
 * others answer is a warning.
 */
public class ServiceDispatcher extends Thread
{
  private String cmd;
  private String serviceGroupName;
  private boolean addRequest;
  private Service service;
  private File binaryContent;
  private String xml;
  private Catalog catalog;
  private Thread caller;
  private volatile boolean done = false;
  private String errorMessage = "";
  private String warningMessage = "";
  private boolean timedOut = false;

  /**
   * @param addRequest whether the command is kept as a pending request of each container until it
   * is answered
   * @param binaryContent a file holding the request, or null to send xml
   */
  public ServiceDispatcher(String cmd, String serviceGroupName, boolean addRequest, Service service, File binaryContent,
                           String xml, Core core, Catalog catalog, Thread caller)
  {
    super("ServiceDispatcher:" + cmd);
    this.cmd = cmd;
    this.serviceGroupName = serviceGroupName;
    this.addRequest = addRequest;
    this.service = service;
    this.binaryContent = binaryContent;
    this.xml = xml;
    this.catalog = catalog;
    this.caller = caller;
    setDaemon(true);
    start();
  }

  public void run()
  {
    try
    {
      dispatch();
    }
    finally
    {
      done = true;
      if (caller != null) caller.interrupt();
    }
  }

  private void dispatch()
  {
    ServiceGroup group = catalog.getServiceGroup(serviceGroupName);
    if (group == null)
    {
      errorMessage = "Virtual Server " + serviceGroupName + " not found.";
      return;
    }
    String serviceName = service.getName();
    int answered = 0;
    for (Enumeration e = group.getContainerNames(); e.hasMoreElements(); )
    {
      String container = (String)e.nextElement();
      String host = AdminReplies.host(container);
      if (addRequest) catalog.addRequest(host, cmd, serviceName);
      ImsMonitorLink link = null;
      try
      {
        link = new ImsMonitorLink(container);
      }
      catch (IOException ex)
      {
        group.setAvailable(container, false);
        warningMessage += " Server Instance " + container + " is not available.";
        continue;
      }
      try
      {
        // the container learns the type of the service's group (e.g. FeatureServer) from the header
        String header = "ServiceName=" + serviceName + "&ServiceType=" + group.getType() + "&CustomStream=True";
        if (binaryContent != null) link.send(header, binaryContent);
        else link.send(header, xml.getBytes(com.esri.util.Global.DEFAULT_SERVER_ENCODING));
        String reply = link.readReply(com.esri.core.Global.getExtendedTimeout());
        answered++;
        group.setAvailable(container, true);
        if (reply.indexOf("<ERROR") >= 0)
        {
          errorMessage += " " + container + ": " + reply;
        }
        else
        {
          catalog.removeRequest(host, cmd, serviceName);
        }
      }
      catch (InterruptedIOException ex)
      {
        timedOut = true;
        errorMessage += " " + container + " timed out.";
      }
      catch (IOException ex)
      {
        errorMessage += " " + container + ": " + ex.getMessage();
      }
      finally
      {
        link.close(0);
      }
    }
    if (answered == 0 && errorMessage.length() == 0)
    {
      errorMessage = "No Server Instance of " + serviceGroupName + " answered " + cmd + ".";
    }
  }

  public boolean isDone() { return done; }

  public boolean hasError() { return errorMessage.length() > 0; }

  public String getErrorMessage() { return errorMessage; }

  public boolean hasWarning() { return warningMessage.length() > 0; }

  public String getWarningMessage() { return warningMessage; }

  public boolean isTimedOut() { return timedOut; }
}
