/*
 * Describes AdminSiteApplet to JavaBeans introspection. It publishes a fixed set of eleven
 * read-only properties, each bound by name to a getter. It supplies an icon only for an icon type
 * whose name field is set. It also chains in the bean info of the applet's superclass, so
 * inherited properties are merged in.
 */
package com.esri.aims.admincore.applet;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

public class AdminSiteAppletBeanInfo extends java.beans.SimpleBeanInfo {
  public AdminSiteAppletBeanInfo() {
  }

  /**
   * Target class for every descriptor built below and the starting point for looking up the
   * superclass.
   */
  Class          beanClass = AdminSiteApplet.class;
  /**
   * All four icon names start as null, so getIcon returns null for every icon type until one of
   * them is assigned.
   */
  String         iconNameC = null;
  String         iconNameC32 = null;
  String         iconNameM = null;
  String         iconNameM32 = null;

  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // A null write method makes the property read-only. The constructor throws
      // IntrospectionException when the named getter cannot be found on beanClass.
      PropertyDescriptor _appletInfo = new PropertyDescriptor("appletInfo", beanClass, "getAppletInfo", null); // NOI18N
      PropertyDescriptor _IMSSiteObject = new PropertyDescriptor("IMSSiteObject", beanClass, "getIMSSiteObject", null); // NOI18N
      PropertyDescriptor _locationObject = new PropertyDescriptor("locationObject", beanClass, "getLocationObject", null); // NOI18N
      PropertyDescriptor _parameterInfo = new PropertyDescriptor("parameterInfo", beanClass, "getParameterInfo", null); // NOI18N
      PropertyDescriptor _serverGroupObject = new PropertyDescriptor("serverGroupObject", beanClass, "getServerGroupObject", null); // NOI18N
      PropertyDescriptor _serverGroups = new PropertyDescriptor("serverGroups", beanClass, "getServerGroups", null); // NOI18N
      PropertyDescriptor _serverGroupServerObject = new PropertyDescriptor("serverGroupServerObject", beanClass, "getServerGroupServerObject", null); // NOI18N
      PropertyDescriptor _servers = new PropertyDescriptor("servers", beanClass, "getServers", null); // NOI18N
      // The property name and the getter differ: tools see "mapserviceNames" but read it through
      // getServiceNames; the next two lines follow the same pattern.
      PropertyDescriptor _mapserviceNames = new PropertyDescriptor("mapserviceNames", beanClass, "getServiceNames", null); // NOI18N
      PropertyDescriptor _mapserviceObject = new PropertyDescriptor("mapserviceObject", beanClass, "getServiceObject", null); // NOI18N
      PropertyDescriptor _mapservices = new PropertyDescriptor("mapservices", beanClass, "getServices", null); // NOI18N
      PropertyDescriptor[] pds = new PropertyDescriptor[] {
          _appletInfo, _IMSSiteObject, _locationObject, _parameterInfo, _serverGroupObject, _serverGroups, _serverGroupServerObject, _servers, _mapserviceNames, _mapserviceObject, _mapservices};
      return pds;
    }
    catch (IntrospectionException ie) {
      // One bad getter name discards all eleven descriptors. Under the SimpleBeanInfo contract, a
      // null return makes the Introspector fall back to its own reflective analysis.
      ie.printStackTrace();
      return null;
    }
  }

  /**
   * Maps each of the four standard BeanInfo icon kinds to its name field and loads the image only
   * when that name is non-null.
   */
  public java.awt.Image getIcon(int iconType) {
    switch (iconType) {
      case BeanInfo.ICON_COLOR_16x16:
        return iconNameC != null ? loadImage(iconNameC) : null;
      case BeanInfo.ICON_COLOR_32x32:
        return iconNameC32 != null ? loadImage(iconNameC32) : null;
      case BeanInfo.ICON_MONO_16x16:
        return iconNameM != null ? loadImage(iconNameM) : null;
      case BeanInfo.ICON_MONO_32x32:
        return iconNameM32 != null ? loadImage(iconNameM32) : null;
    }
    // Any icon type outside the four constants also yields null.
    return null;
  }

  public BeanInfo[] getAdditionalBeanInfo() {
    Class superclass = beanClass.getSuperclass();
    try {
      // Returning the superclass's BeanInfo as additional info lets introspection merge the
      // inherited properties with the descriptors above; if the lookup fails, null is returned and
      // nothing extra is added.
      BeanInfo beanInfo = Introspector.getBeanInfo(superclass);
      return new BeanInfo[] {
          beanInfo};
    }
    catch (IntrospectionException ie) {
      ie.printStackTrace();
      return null;
    }
  }
}
