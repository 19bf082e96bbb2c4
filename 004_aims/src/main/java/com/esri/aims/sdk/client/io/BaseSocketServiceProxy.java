/*
 * Targets a named service at a host and port. getChannel passes this proxy to a
 * SocketStatelessChannel, which reads the host and port through the static package readers.
 * Credentials are kept only in this object and are not used by the code shown here.
 */
package com.esri.aims.sdk.client.io;

import java.io.IOException;

public class BaseSocketServiceProxy extends BaseSimpleServiceProxy {

  private String hostname, username, password;

  private int port;

  /**
   * package protected access methods
   */

  static int readPort(BaseSocketServiceProxy proxy)
  {
    return proxy.port;
  }

  static String readHostname(BaseSocketServiceProxy proxy)
  {
      return proxy.hostname;
  }

  public StatelessChannel getChannel() throws IOException
  {
    return new SocketStatelessChannel(this);
  }

  public void setPassword(String password)
  {
      this.password = password;
  }

  public void setUsername(String username)
  {
      this.username = username;
  }

  public String getPassword()
  {
      return password;
  }

  public String getUsername()
  {
      return username;
  }

  public int getPort()
  {
      return port;
  }

  public String getHostname()
  {
      return hostname;
  }

  public boolean equals(Object obj)
  {

    boolean eq = false;
    if (obj instanceof BaseSocketServiceProxy) {
        BaseSocketServiceProxy proxy = (BaseSocketServiceProxy) obj;
        // Service name, hostname and port must all match; credentials are not compared.
        eq = proxy.getServiceName().equals(this.getServiceName()) &&
             proxy.getHostname().equals(hostname) &&
             proxy.getPort() == this.port;
    }
    return eq;
  }

  public BaseSocketServiceProxy(String hostname, int port) {

      // Defaults the service name to "Admin".
      this("Admin", hostname, port);
  }


  public BaseSocketServiceProxy(String serviceName, String hostname, int port)
  {

    setServiceName(serviceName);

    this.hostname = hostname;
    this.port = port;
  }

}
