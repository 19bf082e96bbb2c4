package com.esri.aims.sdk.ui.bean;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.SimpleBeanInfo;

/**
 * A bean info class for the Map Java bean.
 * 
 */
public class MapBeanInfo extends SimpleBeanInfo 
{

  static Class mapClassCache;
  /**
   * This is resolved when MapBeanInfo is initialized. If Map cannot be loaded, initialization
   * fails with NoClassDefFoundError.
   */
  private static final Class mapClass = mapClassCache == null 
    ? (mapClassCache = loadClass("com.esri.aims.sdk.ui.bean.Map")) 
    : mapClassCache;
  
  static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
  
  
  /**
   * Gets the specified icon. Only color icons are provided.
   * 
   * @param  iconType the icon id
   * @return the icon
   */
  public Image getIcon(int iconType) {
    Image image;
    
    // Only color icons exist, so mono types give null.
    switch (iconType) {
      case BeanInfo.ICON_COLOR_16x16 :
        image = loadImage("/com/esri/aims/resources/sdk/ico/Map16c.gif");
        break;
      case BeanInfo.ICON_COLOR_32x32:
        image = loadImage(Map.defaultIconPath());
        break;
      default :
        image = null;
        break;
    }
    
    return image;
  }
  
  
  /**
   * Get the bean descriptor for the Map bean.
   * 
   * @return the metadata
   */
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor descriptor;
    
    descriptor = new BeanDescriptor(mapClass);
    
		return descriptor;
	}
  
  
	/**
	 * Get the bean info of the Map bean's superclass.
	 */
	public BeanInfo[] getAdditionalBeanInfo()
	{
		BeanInfo[] info;
    
    try {
      info = new BeanInfo[1];
      // The superclass bean info is included so inherited properties appear alongside Map's own.
      info[0] = Introspector.getBeanInfo(mapClass.getSuperclass());
    }
    catch (IntrospectionException ex) {
      // The method cannot declare IntrospectionException, so it is rethrown as an unchecked Error.
      throw new Error(ex.toString());
    }
    
		return info;
	}
  
}
