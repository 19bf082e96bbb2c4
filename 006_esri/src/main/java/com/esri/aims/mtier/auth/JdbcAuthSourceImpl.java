/*
 * Loads a user's password and per-service permissions from a database over JDBC. The setters give
 * the driver, URL, credentials, the two table names and the join column. connect() must succeed
 * before findUser can return anything, since findUser returns null while no connection exists.
 * findUser joins the user and permission tables and turns each row with a SERVICE value into an
 * AuthPermissions, keyed by service name inside one AuthUser. If the query fails, it reconnects
 * and tries once more.
 */
package com.esri.aims.mtier.auth;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/** Source information from a JDBC connection. */
public class JdbcAuthSourceImpl implements AuthSource {
  /**
   * Replaced on each connect(); the previous connection is closed first.
   */
  protected Connection _dbConn;
  protected String _jdbcDriver;
  protected String _jdbcUrl;
  protected String _jdbcUser;
  protected String _jdbcPassword;
  protected String _userTable;
  protected String _permTable;
  protected String _uidCol;
  /**
   * Set by connect() and not reset anywhere in this class.
   */
  protected boolean _isConnected = false;

  public JdbcAuthSourceImpl() {}
  public void setJdbcDriver(String drv) { _jdbcDriver = drv; }
  public void setJdbcUrl(String url) { _jdbcUrl = url; }
  public void setJdbcUser(String user) { _jdbcUser = user; }
  public void setJdbcPassword(String pwd) { _jdbcPassword = pwd; }
  public void setPermissionsTable(String tbl) { _permTable = tbl; }
  public void setUserTable(String tbl) { _userTable = tbl; }
  public void setUidColumn(String col) { _uidCol = col; }

  public boolean connect() throws com.esri.aims.mtier.auth.InvalidAuthUserException, java.lang.Exception {
    // A bad driver name throws here, before any existing connection is touched.
    Class.forName(_jdbcDriver).newInstance();
    // Closing the old connection lets connect() also serve as a reconnect; close errors are
    // ignored so the reconnect goes ahead.
    if (_dbConn != null) {
      try { _dbConn.close(); } catch (Exception e) {}
    }
    _dbConn = DriverManager.getConnection(_jdbcUrl, _jdbcUser, _jdbcPassword);
    _isConnected = true;
    return true;
  }

  public boolean isConnected() {
    return _isConnected;
  }

  /**
   * Passes true so that a failed query gets one reconnect and retry.
   */
  public AuthUser findUser(String user) {
    return findUser(user, true);
  }

  private AuthUser findUser(String user, boolean retry) {
    // When this flag is set, each list keeps only its first token and only the first result row is
    // read.
    boolean firstShot = AuthPermissions.breakAfterFirst;
    if (_dbConn == null) return null;
    String strGJ1 = "SELECT USERNAME,PASSWORD,SERVICE,ACTIVE,TCLIENTS,FTAGS,ROLES,EXPIRATION" + " FROM " + _userTable + "," + _permTable;
    // Table and column names are placed into the SQL text and only the user name is bound. With
    // tables USERS and PERMS and column ID, the condition becomes "USERNAME=? AND USERS.ID =
    // PERMS.ID".
    String strGJ2 = strGJ1 + " WHERE USERNAME=? AND "+_userTable+"."+_uidCol+" = "+_permTable+"."+_uidCol;
    PreparedStatement stmt = null;
    ResultSet rset = null;
    try {
      stmt = _dbConn.prepareStatement(strGJ2);
      stmt.setString(1, user);
      rset = stmt.executeQuery();
      // parse the results
      String password  = null;
      String serviceName = null;
      // Counts the rows that produced a permission; zero makes the method return null.
      int jdex = 0;
      String userName = null;
      Hashtable allPermissions = new Hashtable();
      while (rset.next()) {
        AuthPermissions authPermissions = null;
        userName = rset.getString("USERNAME");
        password = rset.getString("PASSWORD");
        serviceName = rset.getString("SERVICE");
        int isActive = rset.getInt("ACTIVE");
        String tclientstr = rset.getString("TCLIENTS");
        Vector tclients = null;
        // A null or "*" value leaves the list null; otherwise the value is split on commas and
        // each token trimmed, so "a, b" gives [a, b]. FTAGS and ROLES below follow the same rule.
        if (tclientstr != null && !tclientstr.equals("*")) {
          StringTokenizer st = new StringTokenizer(tclientstr,",");
          tclients = new Vector(st.countTokens());
          while (st.hasMoreTokens()) {
            tclients.addElement(st.nextToken().trim());
            if (firstShot) break;
          }
        }
        String ftagsstr = rset.getString("FTAGS");
        Vector ftags = null;
        if (ftagsstr != null && !ftagsstr.equals("*")) {
          StringTokenizer st = new StringTokenizer(ftagsstr,",");
          ftags = new Vector(st.countTokens());
          while (st.hasMoreTokens()) {
            ftags.addElement(st.nextToken().trim());
            if (firstShot) break;
          }
        }
        String rolesstr = rset.getString("ROLES");
        Vector roles = null;
        if (rolesstr != null && !rolesstr.equals("*")) {
          StringTokenizer st = new StringTokenizer(rolesstr,",");
          roles = new Vector(st.countTokens());
          while (st.hasMoreTokens()) {
            roles.addElement(st.nextToken().trim());
            if (firstShot) break;
          }
        }
        Date expiration = rset.getDate("EXPIRATION");
        // Rows with no service are skipped; a repeated service name replaces the earlier entry.
        if (serviceName != null) {
          authPermissions = new AuthPermissions(userName,serviceName,tclients,expiration,ftags,roles,isActive);
          allPermissions.put(serviceName,authPermissions);
          jdex++;
        }
        if (firstShot) break;
      }
      rset.close();
      stmt.close();
      if (jdex == 0) return null;
      // The password comes from the last row read, and the AuthUser takes the requested name
      // rather than the stored USERNAME.
      return new AuthUser(user,password,allPermissions);
    }
    catch (Exception e) {
      // On any failure this reconnects and retries once; a second failure returns null.
      try { if (rset != null) rset.close(); } catch (Exception e3) {}
      try { if (stmt != null) stmt.close(); } catch (Exception e3) {}
      System.out.println("Exception: "+e.getMessage()+"Reconnecting...");
      try {
        // Any exception from connect() is swallowed and control falls through to return null.
        if (retry && connect()) {
          // successful reconnection, try again
          return findUser(user, false);
        }
      }
      catch (Exception e2) {}
    }
    return null;
  }

}
