package com.esri.aims.admin.utils;

import java.io.InputStream;
import java.util.Properties;

/**
 * The console's own texts for the warning codes the admin service sends (WARNING code), loaded by
 * run() from ErrorAndWarning.properties beside this class. Codes without an entry keep the
 * server's message.
 */
public class ErrorAndWarningHandler implements Runnable {

  private static final Properties messages = new Properties();

  public void run() {
    try {
      InputStream in = ErrorAndWarningHandler.class.getResourceAsStream("ErrorAndWarning.properties");
      if (in != null) {
        synchronized (messages) {
          messages.load(in);
        }
        in.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** The console text for the code, or null when the table has none. */
  public static String getWarningString(String key) {
    return key == null ? null : messages.getProperty(key.trim());
  }

  /** The line added after a list of warnings, or null. */
  public static String getGeneralWarningMessage() {
    return messages.getProperty("general");
  }
}
