/*
 * Static core settings plus one shared CoreFactory. The connector sets each socket's read timeout
 * from getTimeout, which defaults to one minute; the extended, metadata-publish and recovery
 * timeouts default to ten minutes. The setters change values for every later caller.
 */
package com.esri.core;

/**
 * Core settings. Timeouts are in milliseconds.
 */
public class Global
{
  private static int timeout = 60000;
  private static int extendedTimeout = 600000;
  private static int metadataPublishTimeout = 600000;
  private static int recoveryTimeout = 600000;
  /**
   * One factory instance is shared, but each create call returns a new Core, so a caller that
   * needs a single Core must keep the one it gets.
   */
  private static CoreFactory coreFactory = new CoreFactory();

  public static void setTimeout(int ms) { timeout = ms; }

  public static int getTimeout() { return timeout; }

  public static void setExtendedTimeout(int ms) { extendedTimeout = ms; }

  public static int getExtendedTimeout() { return extendedTimeout; }

  public static void setMetadataPublishTimeout(int ms) { metadataPublishTimeout = ms; }

  public static int getMetadataPublishTimeout() { return metadataPublishTimeout; }

  public static void setRecoveryTimeout(int ms) { recoveryTimeout = ms; }

  public static int getRecoveryTimeout() { return recoveryTimeout; }

  public static CoreFactory getCoreFactory() { return coreFactory; }

  public static class CoreFactory
  {
    public Core create() { return new Core(); }
  }
}
