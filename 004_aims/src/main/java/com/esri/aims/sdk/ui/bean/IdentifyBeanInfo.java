/*
 * Describes the Identify bean to JavaBeans tools. It supplies a plain bean descriptor, color icons
 * at 16 and 32 pixels, and the introspected info of the BasePick superclass. Unlike the font
 * chooser's bean info, an introspection failure here is rethrown as an Error.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.SimpleBeanInfo;

public class IdentifyBeanInfo extends SimpleBeanInfo
{ 
  static Class cachedBeanClass;
  /**
   * This static final is set once, when the class is initialized.
   */
  private static final Class beanClass =  cachedBeanClass==null?
  (cachedBeanClass = loadClass("com.esri.aims.sdk.ui.bean.Identify")): cachedBeanClass;;
 
  static Class loadClass(String className)
  { 
    try
    { 
      return Class.forName(className);
    }
    catch(ClassNotFoundException e)
    { 
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  private void init() throws java.lang.Exception
  { 
  }
  public IdentifyBeanInfo()
  { 
    try
    { 
      init();
    }
    catch(Exception e)
    { 
      e.printStackTrace();
    }
  }
  // ============================================================
  // ICON
  // ============================================================
  @Override
  public Image getIcon(int iconType)
  { 
    // Mono icon types, and any other type, leave the image null.
    Image image = null;
    if(iconType == BeanInfo.ICON_COLOR_16x16)
      image = loadImage("/com/esri/aims/resources/sdk/ico/Identify16c.gif");
    if(iconType == BeanInfo.ICON_COLOR_32x32)
      image = loadImage("/com/esri/aims/resources/sdk/ico/Identify32c.gif");
    return image;
  }
  @Override
  public BeanDescriptor getBeanDescriptor()
  { 
    return new BeanDescriptor(beanClass);
  }
  @Override
  public BeanInfo[] getAdditionalBeanInfo()
  { 
    try
    { 
      Class cls = beanClass.getSuperclass();
      BeanInfo beanInfo[] =
      { 
        Introspector.getBeanInfo(cls)
      };
      return beanInfo;
    }
    catch(IntrospectionException e)
    { 
      // The failure is surfaced as an Error instead of being returned as null.
      throw new Error(e.toString());
    }
  }
}
