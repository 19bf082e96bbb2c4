/*
 * Checks that AdminDefaults saves its values and that a fresh instance reads them back, with
 * user.home pointed at a temp folder for the test.
 */
package com.esri.aims.admincore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

public class AdminDefaultsTest
{
  /** The defaults saved to aimsdefaults.properties in user.home are read back by a new instance. */
  @Test
  public void savedDefaultsAreReadBack() throws Exception
  {
    String home = System.getProperty("user.home");
    // A fresh temp home keeps the saved properties file out of any real or shared home.
    System.setProperty("user.home", Files.createTempDirectory("defaults").toString());
    try
    {
      AdminDefaults defaults = new AdminDefaults();
      defaults.setSiteURL("http://host/servlet/com.esri.esrimap.Esrimap/");
      defaults.setSiteAlias("north");
      defaults.setImageURL("http://host/output");
      defaults.setInterval(25);
      assertTrue(defaults.save());

      AdminDefaults read = new AdminDefaults();
      // The site URL was given with a trailing slash and comes back without it.
      assertEquals("http://host/servlet/com.esri.esrimap.Esrimap", read.getSiteURL());
      assertEquals("north", read.getSiteAlias());
      assertEquals("http://host/output", read.getImageURL());
      assertEquals(25, read.getInterval());
    }
    finally
    {
      // Restored so that later tests in the same JVM see their own user.home again.
      System.setProperty("user.home", home);
    }
  }
}
