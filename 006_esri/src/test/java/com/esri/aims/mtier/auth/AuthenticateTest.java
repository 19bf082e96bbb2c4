/*
 * Drives Authenticate through an XML access list and through JDBC tables, writing the properties
 * file before each instance is built and deleting it after every test. Both sources go through the
 * same checks, so each must hold the same users and grants.
 */
package com.esri.aims.mtier.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.After;
import org.junit.Test;

/**
 * Authenticate reads Authenticate.properties from the working directory (target/ under surefire).
 */
public class AuthenticateTest {

  private static final File CONFIG = new File("Authenticate.properties");

  /**
   * The file is written and closed before the constructor runs, so the new instance sees these
   * settings; authenticate=true is always prepended and the caller adds the source-specific keys,
   * one per line.
   */
  private static Authenticate configure(String props) throws Exception {
    FileOutputStream out = new FileOutputStream(CONFIG);
    out.write(("authenticate=true\n" + props).getBytes("ISO-8859-1"));
    out.close();
    return new Authenticate();
  }

  @After
  public void removeConfig() {
    CONFIG.delete();
  }

  private static void checkUsers(Authenticate auth) {
    assertTrue(auth.isAuthenticateAble());
    // A service name carrying an extra &CustomService=Query part must still match the world grant,
    // and getRoles then reports the role of that grant.
    assertTrue(auth.Authenticate("ann", "annpw", "world&CustomService=Query", "<GET_IMAGE/>"));
    assertEquals("viewer", auth.getRoles());
    assertFalse("wrong password", auth.Authenticate("ann", "nope", "world", "<GET_IMAGE/>"));
    assertFalse("forbidden service", auth.Authenticate("ann", "annpw", "secret", "<GET_IMAGE/>"));
    assertFalse("expired user", auth.Authenticate("old", "oldpw", "world", "<GET_IMAGE/>"));
    assertFalse("inactive user", auth.Authenticate("off", "offpw", "world", "<GET_IMAGE/>"));
    assertFalse("unknown user", auth.Authenticate("bob", "bobpw", "world", "<GET_IMAGE/>"));
  }

  @Test
  public void aclFileGrantsAndRefuses() throws Exception {
    checkUsers(configure("aclFileName=aimsacl.xml\n"));
  }

  @Test
  public void jdbcTablesGrantAndRefuse() throws Exception {
    // DB_CLOSE_DELAY=-1 keeps this in-memory H2 database alive between connections, so the
    // connections Authenticate opens itself see the tables created here.
    String url = "jdbc:h2:mem:acl;DB_CLOSE_DELAY=-1";
    try (Connection c = DriverManager.getConnection(url, "sa", "")) {
      Statement s = c.createStatement();
      s.execute("CREATE TABLE AIMSUSERS(USERID INT, USERNAME VARCHAR(32), PASSWORD VARCHAR(32))");
      s.execute("CREATE TABLE AIMSPERMS(USERID INT, SERVICE VARCHAR(32), ACTIVE INT, TCLIENTS VARCHAR(64),"
          + " FTAGS VARCHAR(64), ROLES VARCHAR(64), EXPIRATION DATE)");
      s.execute("INSERT INTO AIMSUSERS VALUES (1,'ann','annpw'),(2,'old','oldpw'),(3,'off','offpw')");
      // Rows mirror the cases in checkUsers: user 2 carries a past expiration, user 3 has ACTIVE
      // 0, and bob has no row at all.
      s.execute("INSERT INTO AIMSPERMS VALUES (1,'world',1,'*','*','viewer',NULL),(1,'cities',1,NULL,NULL,'viewer',NULL),"
          + "(2,'world',1,NULL,NULL,NULL,DATE '2001-01-01'),(3,'world',0,NULL,NULL,NULL,NULL)");
      checkUsers(configure("useJdbc=true\njdbcDriver=org.h2.Driver\njdbcUrl=" + url + "\njdbcUser=sa\njdbcPassword=\n"
          + "jdbcUserTable=AIMSUSERS\njdbcPermTable=AIMSPERMS\njdbcUidColumn=USERID\n"));
    }
  }

  @Test
  public void jdbcQueryThatKeepsFailingRefuses() throws Exception {
    // Nothing creates tables in this database, so every query Authenticate runs fails, and the
    // call must then return false rather than throw.
    Authenticate auth = configure("useJdbc=true\njdbcDriver=org.h2.Driver\njdbcUrl=jdbc:h2:mem:empty\njdbcUser=sa\njdbcPassword=\n"
        + "jdbcUserTable=AIMSUSERS\njdbcPermTable=AIMSPERMS\njdbcUidColumn=USERID\n");
    assertFalse(auth.Authenticate("ann", "annpw", "world", "<GET_IMAGE/>"));
  }

  @Test
  public void forbiddenTagIsAnsweredWithTheNotAuthorizedReply() throws Exception {
    FileOutputStream out = new FileOutputStream("acl-tags.xml");
    out.write("<AIMSACL><USER name=\"ann\" password=\"annpw\" services=\"world\" forbiddentags=\"GET_FEATURES\"/></AIMSACL>".getBytes("UTF-8"));
    out.close();
    Authenticate auth = configure("aclFileName=acl-tags.xml\n");
    // A forbidden tag does not make Authenticate return false: the request passes, and outFilter
    // later replaces the reply with a not-authorized message, while a permitted tag leaves the
    // reply unchanged.
    assertTrue(auth.Authenticate("ann", "annpw", "world", "<ARCXML><REQUEST><GET_IMAGE/></REQUEST></ARCXML>"));
    assertEquals("<OK/>", auth.outFilter("<OK/>", "world"));
    assertTrue(auth.Authenticate("ann", "annpw", "world", "<ARCXML><REQUEST><GET_FEATURES/></REQUEST></ARCXML>"));
    assertTrue(auth.outFilter("<OK/>", "world").contains("You are not authorized to make this kind of request"));
  }
}
