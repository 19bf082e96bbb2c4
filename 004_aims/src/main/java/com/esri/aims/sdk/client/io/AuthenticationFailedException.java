package com.esri.aims.sdk.client.io;

import java.io.IOException;

/**
 * Authentication Failed, between the user and the service.
 */
public class AuthenticationFailedException extends IOException
{
  /**
   * Holds the rejected credentials so the caller can show them or prompt again.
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

  public String getServiceName()
  {
    // Throws NullPointerException if the service was null, though the constructor would already
    // have failed.
    return serviceProxy.toString();
  }
  /**
   * Returns the service proxy.
   * @return Service proxy
   */
  public Object getServiceProxy()
  {
    return serviceProxy;
  }



  /**
   * Creates an Authentication Failed Exception for the service.
   * @param service
   * @param realmName
   * @param username
   * @param password
   */
  public AuthenticationFailedException(Object service,String realmName,String username,String password)
  {
    // The service must be non-null; its toString forms the message.
    super("Authentication Failed Exception for Service: " + service.toString());
    this.serviceProxy = service;
    this.realm    = realmName;
    this.username = username;
    this.password = password;
    // Logs the username to standard output on every construction, never the password.
    System.out.println(super.toString() + " {Username:" + this.username + "}");
  }


}
