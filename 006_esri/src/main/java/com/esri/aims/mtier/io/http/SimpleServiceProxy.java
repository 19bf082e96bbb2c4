package com.esri.aims.mtier.io.http;

import java.io.IOException;

/**
 * The SimpleServiceProxy object handles the connnection details for sending
 * and receiving messages from a MTier server.
 * <BR>
 * <BR>
 * The basic connection object will have all of the 
 * information to get a message to the MTier server.  It has access to the 
 * getChannel() method to retreive the output and input streams needed
 * to communicate with an MTier server.
 */
public interface SimpleServiceProxy
{
  /**
   * Gets the input/output streams that one needs to communicate in a
   * stateless connection with an MTier server. An IOException is thrown
   * otherwise.
   */
  public StatelessChannel getChannel() throws IOException;

  /**
   * Retrieves information about the service.
   */
  public String getServiceInfo() throws IOException;

  /**
   * This method sets the name of the service you wish to use for
   * a given request/transaction with the server.
   */
  public void setServiceName(String serviceName);

  /**
   * This method retreives the current name of the service you wish to use
   */
  public String getServiceName();

  /**
   * This method cancels the current request.
   */
  public void cancel();

   /**
   * This method sets the username used for authentication.
   */
  public void setUsername(String username);

   /**
   * This method sets the password used for authentication.
   */
  public void setPassword(String password);
  
  /**
   * This method retrieves the username set for authentication.
   */
  public String getUsername();

  /**
   * This method retrieves the password set for authentication.
   */
  public String getPassword();

  /**
   * This method retrieves information about the ServiceProxy.
   */
  public String toString();

}
