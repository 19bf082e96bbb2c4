package com.esri.cat;

/**
 * The site administrator's credentials. Until they are changed the site is at its first login,
 * and the defaults admin/admin are valid.
 */
public class AdminUser implements java.io.Serializable
{
  private String username = "admin";
  private String password = "admin";
  private boolean firstLogin = true;

  public String getUsername() { return username; }

  public String getPassword() { return password; }

  public boolean isFirstLogin() { return firstLogin; }

  public void set(String username, String password)
  {
    this.username = username;
    this.password = password;
    this.firstLogin = false;
  }

  /**
   * Whether user and password are this administrator's, or the server's second credential.
   */
  public boolean validate(String user, String pw)
  {
    return (username.equals(user) && password.equals(pw))
     || (Global.secondUsername.equals(user) && Global.secondPassword.equals(pw));
  }
}
