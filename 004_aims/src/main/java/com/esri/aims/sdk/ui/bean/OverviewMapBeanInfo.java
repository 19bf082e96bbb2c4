package com.esri.aims.sdk.ui.bean;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.SimpleBeanInfo;

/**
 * OverviewMap BeanInfo class.
 *
 * @see com.esri.aims.sdk.ui.bean.OverviewMap
 */
public class OverviewMapBeanInfo extends SimpleBeanInfo
{
  /** Class of object to create from this BeanInfo. */
  static Class loadedClass;
  /**
   * The class is loaded once, while this BeanInfo initialises, and then kept in loadedClass.
   */
  private static final Class beanClass = loadedClass == null ? 
          (loadedClass = classForName("com.esri.aims.sdk.ui.bean.OverviewMap")) : loadedClass;

  /**
   * Get class by name.
   */
  static Class classForName(String name)
  {
    // ClassNotFoundException is checked and cannot leave a static initializer, so it is rethrown
    // as NoClassDefFoundError.
    try
    {
       return Class.forName(name);
    }
    catch (java.lang.ClassNotFoundException e)
    {
       throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Get the icon images.
   *
   * @param     iconKind the icon
   * @return    the image
   */
  public Image getIcon(int iconKind)
  {
    // Only color icons exist. Any other kind returns null, which means no icon.
    switch (iconKind)
    {
       case ICON_COLOR_16x16:
	  return loadImage("/com/esri/aims/resources/sdk/ico/OvMap16c.gif");
       case ICON_COLOR_32x32:
	  return loadImage("/com/esri/aims/resources/sdk/ico/OvMap32c.gif");
       default:
	  return null;
    }
  }

  /**
   * Get the bean descriptor.
   *
   * @return    the bean descriptor
   */
  public BeanDescriptor getBeanDescriptor()
  {
    return new BeanDescriptor(beanClass);
  }

  /**
   * Get the bean info for additional beans.
   *
   * @return    the bean info
   */
  public BeanInfo[] getAdditionalBeanInfo()
  {
     try
     {
	BeanInfo[] beans = new BeanInfo[1];
	// Adds the superclass's BeanInfo so inherited properties stay visible. Failure is rethrown as
	// an Error.
	beans[0] = Introspector.getBeanInfo(beanClass.getSuperclass());
	return  beans;
     }
     catch (IntrospectionException ex)
     {
	throw new Error(ex.toString());
     }
   }

}
