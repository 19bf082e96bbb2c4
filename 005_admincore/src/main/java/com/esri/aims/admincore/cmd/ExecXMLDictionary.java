/*
 * Properties table that maps each of the seven command tag names to the element class that should
 * represent it, from ADMINCMD down to VSERVER. The Class objects are cached in static fields, so
 * only the first construction loads them by name; later instances reuse the cached values.
 */
package com.esri.aims.admincore.cmd;

public class ExecXMLDictionary extends java.util.Properties {

  public ExecXMLDictionary() {
    super();
    // The ternary loads a class only while its static cache is still null, then stores it, so the
    // same Class object is put into every dictionary.
    put(AdminCmdElement.TagName, (adminCmdClass != null) ? adminCmdClass :
        (adminCmdClass = classForName("com.esri.aims.admincore.cmd.AdminCmdElement")));
    put(ServiceDocElement.TagName, (serviceDocClass != null) ? serviceDocClass :
        (serviceDocClass = classForName("com.esri.aims.admincore.cmd.ServiceDocElement")));
    put(ServiceElement.TagName, (serviceClass != null) ? serviceClass :
        (serviceClass = classForName("com.esri.aims.admincore.cmd.ServiceElement")));
    put(PServerDocElement.TagName, (pServerDocClass != null) ? pServerDocClass :
        (pServerDocClass = classForName("com.esri.aims.admincore.cmd.PServerDocElement")));
    put(PServerElement.TagName, (pServerClass != null) ? pServerClass :
        (pServerClass = classForName("com.esri.aims.admincore.cmd.PServerElement")));
    put(VServerDocElement.TagName, (vServerDocClass != null) ? vServerDocClass :
        (vServerDocClass = classForName("com.esri.aims.admincore.cmd.VServerDocElement")));
    put(VServerElement.TagName, (vServerClass != null) ? vServerClass :
        (vServerClass = classForName("com.esri.aims.admincore.cmd.VServerElement")));

  }

  /**
   * Static caches shared by all instances; they stay null until the first constructor call fills
   * them.
   */
  static Class adminCmdClass;
  static Class serviceDocClass;
  static Class serviceClass;
  static Class pServerDocClass;
  static Class pServerClass;
  static Class vServerDocClass;
  static Class vServerClass;

  /**
   * Wraps the checked ClassNotFoundException in a NoClassDefFoundError so that the constructor
   * needs no throws clause; a missing class fails construction with an Error.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException exception) {
      throw new NoClassDefFoundError(exception.getMessage());
    }
  }

}
