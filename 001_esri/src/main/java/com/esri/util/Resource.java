package com.esri.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Messages of the bundle DefaultResourceBundleLocation, formatted with MessageFormat. A missing
 * bundle or key gives the error text with the key instead of failing.
 */
public class Resource
{
  public static String DefaultResourceBundleLocation = "AppServer_Res";

  public static String formatMessage(String key, Object[] args)
  {
    try
    {
      return MessageFormat.format(ResourceBundle.getBundle(DefaultResourceBundleLocation).getString(key), args);
    }
    catch (Exception e)
    {
      return e.toString() + " for key: " + key + " in bundle: " + DefaultResourceBundleLocation;
    }
  }

  public static String formatMessage1(String key, Object a1)
  {
    return formatMessage(key, new Object[]{a1});
  }

  public static String formatMessage2(String key, Object a1, Object a2)
  {
    return formatMessage(key, new Object[]{a1, a2});
  }

  public static String formatMessage3(String key, Object a1, Object a2, Object a3)
  {
    return formatMessage(key, new Object[]{a1, a2, a3});
  }
}
