package com.esri.aims.sdk.client.io;

import java.io.IOException;

/**
 * Authentication Required, between the user and the service.
 */
public class AuthenticationRequiredException extends IOException
{
  /**
   * Carries the realm and any credentials supplied so the caller can prompt for a login.
   */
  private Object serviceProxy;
  private String realm;
  private String username;
  private String password;

  /**
   * Returns the user's password.
   * @return Password defined
   */
  public String getPassword()
  {
    return password;
  }

  /**
   * Returns the username.
   * @return Username defined
   */
  public String getUsername()
  {
    return username;
  }

  /**
   * Sets the realm.
   */
  public void setRealm(String realm)
  {
    this.realm = realm;
  }

  /**
   * Returns the realm.
   */
  public String getRealm()
  {
    return realm;
  }

  /**
   * Returns the service proxy.
   * @return Service proxy
   */
  public Object getServiceProxy()
  {
    return serviceProxy;
  }

  public String getServiceName()
  {
    // Uses the proxy's toString as the service name.
    return serviceProxy.toString();
  }

  /**
   * Creates an Authentication Required Exception for the service.
   * @param service
   * @param realmName
   * @param username
   * @param password
   */
  public AuthenticationRequiredException(Object service,String realmName,String username,String password)
  {
    // The service must be non-null; its toString forms the message.
    super("Authentication Required Exception for Service: " + service.toString());
    this.serviceProxy = service;
    this.realm    = realmName;
    this.username = username;
    this.password = password;
    // Logs the username to standard output on every construction, never the password.
    System.out.println(super.toString() + "|Username:" + this.username);
  }

}
