/*
 * Builds a table from XML tag names to the element classes that represent them, such as GROUP to
 * GroupElement and IMAGE to ImageLocationElement. Because it extends Properties, each put stores a
 * Class object as the value under a String key. The Class objects are loaded by name once and kept
 * in static fields, so later instances reuse them. The casts in the element classes, for example
 * in CatalogDocElement.getGroups, only succeed when the nodes were created as these mapped
 * classes.
 */
package com.esri.aims.admincore.xml;

import com.esri.aims.admincore.utils.Resource;

import java.util.Properties;

public class AdminXMLDictionary extends Properties
{
  /**
   * Static caches, one per mapped class, shared by every instance; each starts null and is set the
   * first time the constructor needs it, after which the stored Class is reused without another
   * lookup.
   */
  static Class serviceGroupDocClass = null;
  static Class serviceGroupClass = null;
  static Class serviceDocClass = null;
  static Class serviceClass = null;
  static Class environmentClass = null;
  static Class localeClass = null;
  static Class uiFontClass = null;
  static Class monitorDocClass = null;
  static Class monitorClass = null;
  static Class statsDocClass = null;
  static Class groupDocClass = null;
  static Class userDocClass = null;
  static Class groupClass = null;
  static Class userClass = null;
  static Class machineClass = null;
  static Class serverClass = null;
  static Class serverDocClass = null;
  static Class componentClass = null;
  static Class errorClass = null;
  static Class configClass = null;
  static Class arcXmlClass = null;
  static Class cookieClass = null;
  static Class imageClass = null;
  static Class zipClass = null;
  static Class cleanupClass = null;
  static Class customServiceClass = null;
  static Class layerClass = null;
  static Class extensionClass = null;
  static Class errorDocClass = null;
  static Class queryFirstLoginClass = null;
  static Class resFirstLoginClass = null;
  static Class startupParameterDocClass = null;
  static Class startupParameterClass = null;
  static Class warningDocClass = null;
  static Class warningClass = null;
  static Class siteLogInfoClass = null;

  /**
   * Resolves a class by its fully qualified name. A ClassNotFoundException is rethrown as
   * NoClassDefFoundError with the same message; that is an unchecked Error, so the constructor
   * need not declare it but fails outright if any mapped class cannot be found.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Fills the table with 36 entries, one per tag; no key repeats, so no entry overwrites another.
   */
  public AdminXMLDictionary()
  {
    super();
    
    int check = AdminXMLUtil.d;

    // Each line follows the same pattern: if the cache is null, the assignment inside the
    // conditional loads and stores the class, and its value becomes the put value; otherwise the
    // cached Class is used.
    put("SERVICEGROUPS", serviceGroupDocClass == null ? serviceGroupDocClass = loadClass("com.esri.aims.admincore.xml.ServiceGroupDocElement") : serviceGroupDocClass);
    put("SERVICEGROUP", serviceGroupClass == null ? serviceGroupClass = loadClass("com.esri.aims.admincore.xml.ServiceGroupElement") : serviceGroupClass);
    put("SERVICES", serviceDocClass == null ? serviceDocClass = loadClass("com.esri.aims.admincore.xml.ServiceDocElement") : serviceDocClass);
    put("SERVICE", serviceClass == null ? serviceClass = loadClass("com.esri.aims.admincore.xml.ServiceElement") : serviceClass);
    // Some keys come from the element class's TagName constant, so changing that constant renames
    // the key here; the rest are literal strings that must be kept equal to the tag text by hand.
    put(EnvironmentElement.TagName, environmentClass == null ? environmentClass = loadClass("com.esri.aims.admincore.xml.EnvironmentElement") : environmentClass);
    put("LOCALE", localeClass == null ? localeClass = loadClass("com.esri.aims.admincore.xml.LocaleElement") : localeClass);
    put("UIFONT", uiFontClass == null ? uiFontClass = loadClass("com.esri.aims.admincore.xml.UIFontElement") : uiFontClass);
    put("MONITORS", monitorDocClass == null ? monitorDocClass = loadClass("com.esri.aims.admincore.xml.MonitorDocElement") : monitorDocClass);
    put("MONITOR", monitorClass == null ? monitorClass = loadClass("com.esri.aims.admincore.xml.MonitorElement") : monitorClass);
    put("GETSTATS", statsDocClass == null ? statsDocClass = loadClass("com.esri.aims.admincore.xml.StatsDocElement") : statsDocClass);
    put(GroupDocElement.TagName, groupDocClass == null ? groupDocClass = loadClass("com.esri.aims.admincore.xml.GroupDocElement") : groupDocClass);
    put("USERS", userDocClass == null ? userDocClass = loadClass("com.esri.aims.admincore.xml.UserDocElement") : userDocClass);
    put(GroupElement.TagName, groupClass == null ? groupClass = loadClass("com.esri.aims.admincore.xml.GroupElement") : groupClass);
    put("USER", userClass == null ? userClass = loadClass("com.esri.aims.admincore.xml.UserElement") : userClass);
    put("MACHINE", machineClass == null ? machineClass = loadClass("com.esri.aims.admincore.xml.MachineElement") : machineClass);
    put("SERVER", serverClass == null ? serverClass = loadClass("com.esri.aims.admincore.xml.ServerElement") : serverClass);
    put("SERVERS", serverDocClass == null ? serverDocClass = loadClass("com.esri.aims.admincore.xml.ServerDocElement") : serverDocClass);
    // COMPONENT maps to ServerComponentElement, not to ComponentElement, even though
    // ComponentElement.TagName is also "COMPONENT".
    put("COMPONENT", componentClass == null ? componentClass = loadClass("com.esri.aims.admincore.xml.ServerComponentElement") : componentClass);
    put(ErrorElement.TagName, errorClass == null ? errorClass = loadClass("com.esri.aims.admincore.xml.ErrorElement") : errorClass);
    put(ConfigElement.TagName, configClass == null ? configClass = loadClass("com.esri.aims.admincore.xml.ConfigElement") : configClass);
    put(ArcXMLElement.TagName, arcXmlClass == null ? arcXmlClass = loadClass("com.esri.aims.admincore.xml.ArcXMLElement") : arcXmlClass);
    put(CookieElement.TagName, cookieClass == null ? cookieClass = loadClass("com.esri.aims.admincore.xml.CookieElement") : cookieClass);
    // IMAGE maps to ImageLocationElement; the Image bean in utils is a separate class and plays no
    // part here.
    put("IMAGE", imageClass == null ? imageClass = loadClass("com.esri.aims.admincore.xml.ImageLocationElement") : imageClass);
    put("ZIP", zipClass == null ? zipClass = loadClass("com.esri.aims.admincore.xml.ZipElement") : zipClass);
    put(CleanupElement.TagName, cleanupClass == null ? cleanupClass = loadClass("com.esri.aims.admincore.xml.CleanupElement") : cleanupClass);
    put(CustomServiceElement.TagName, customServiceClass == null ? customServiceClass = loadClass("com.esri.aims.admincore.xml.CustomServiceElement") : customServiceClass);
    put("LAYER", layerClass == null ? layerClass = loadClass("com.esri.aims.admincore.xml.LayerElement") : layerClass);
    put(ExtensionElement.TagName, extensionClass == null ? extensionClass = loadClass("com.esri.aims.admincore.xml.ExtensionElement") : extensionClass);
    put(ErrorDocElement.TagName, errorDocClass == null ? errorDocClass = loadClass("com.esri.aims.admincore.xml.ErrorDocElement") : errorDocClass);
    put("QUERYFIRSTLOGIN", queryFirstLoginClass == null ? queryFirstLoginClass = loadClass("com.esri.aims.admincore.xml.QueryFirstLoginElement") : queryFirstLoginClass);
    put("RESFIRSTLOGIN", resFirstLoginClass == null ? resFirstLoginClass = loadClass("com.esri.aims.admincore.xml.ResFirstLoginElement") : resFirstLoginClass);
    // STARTUPPARAMETERS and PARAMETER map to StartupParameterDocElement and
    // StartupParameterElement, the classes that StartupParameters.init casts its
    // GETSTARTUPPARAMETERS response into.
    put("STARTUPPARAMETERS", startupParameterDocClass == null ? startupParameterDocClass = loadClass("com.esri.aims.admincore.xml.StartupParameterDocElement") : startupParameterDocClass);
    put("PARAMETER", startupParameterClass == null ? startupParameterClass = loadClass("com.esri.aims.admincore.xml.StartupParameterElement") : startupParameterClass);
    put("WARNINGS", warningDocClass == null ? warningDocClass = loadClass("com.esri.aims.admincore.xml.WarningDocElement") : warningDocClass);
    put("WARNING", warningClass == null ? warningClass = loadClass("com.esri.aims.admincore.xml.WarningElement") : warningClass);
    put("SITELOGGINGINFO", siteLogInfoClass == null ? siteLogInfoClass = loadClass("com.esri.aims.admincore.xml.SiteLogInfoElement") : siteLogInfoClass);
    
    if (check != 0)
      Resource.flag = !Resource.flag;
  }
}
