/*
 * Contract for checking a user's credentials against a client and service, and for filtering a
 * service's requests on the way in and its responses on the way out.
 */
package com.esri.aims.mtier.auth;

import java.util.Hashtable;

/** Authenticates a client session and filters its requests and responses. */
public interface SessionAuthenticator {

  public boolean authenticate(String user, String password, String client, String service);

  public Hashtable getAuthMethods();

  public boolean needsOutFilter();

  public boolean skipRequest();

  public String inFilter(String service, String request);

  public String outFilter(String service, String response);

  public void setNewClientVersion(boolean b);

  public String getForbiddenTags();
  
  public String getUsername();

  public String getPassword();

}
