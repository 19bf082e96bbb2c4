/*
 * Reads the res, username and password attributes of a first-login reply element.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

/**
Element of the form:
  <RESFIRSTLOGIN res="yes" username="foo" password="bar"/>
*/
public class ResFirstLoginElement extends ElementNode
{
  public static final String TagName = "RESFIRSTLOGIN";
  public ResFirstLoginElement ()
  {
  }
  /**
   * Compares res ignoring case, so yes, YES and Yes all count as a first login and any other value
   * gives false.
   */
  public boolean isFirstLogin()
  {
    return (getRes().equalsIgnoreCase("yes"));
  }
  public String getRes ()
  {
    return getAttribute ("res");
  }
  public String getUsername()
  {
    return getAttribute("username");
  }
  public String getPassword()
  {
    return getAttribute("password");
  }

}
