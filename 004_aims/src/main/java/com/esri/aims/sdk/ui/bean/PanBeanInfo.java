package com.esri.aims.sdk.ui.bean;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.SimpleBeanInfo;

/**
 * Pan BeanInfo class.
 *
 * @see com.esri.aims.sdk.ui.bean.Pan
 */
public class PanBeanInfo extends SimpleBeanInfo
{
   /** Class of object to create from this BeanInfo. */
   static Class loadedClass;
   /**
    * The class is loaded once, while this BeanInfo initialises, and then kept in loadedClass.
    */
   private static final Class beanClass = loadedClass == null ?
           (loadedClass = classForName("com.esri.aims.sdk.ui.bean.Pan")) : loadedClass;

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
    * Load the icon images.
    */
   public Image getIcon(int iconKind)
   {
      Image img =  null;
      // Only the two color sizes have images. Any other kind returns null.
      if (iconKind == ICON_COLOR_16x16)
         img = loadImage("/com/esri/aims/resources/sdk/ico/pan16c.gif");
      if (iconKind == ICON_COLOR_32x32)
         img = loadImage("/com/esri/aims/resources/sdk/ico/pan32c.gif");

      return img;
   }

   /**
    * Set the bean descriptor for this bean.
    */
   public BeanDescriptor getBeanDescriptor()
   {
      return new BeanDescriptor(beanClass);
   }


   /**
    * Get the bean info for additional beans.
    */
   public BeanInfo[] getAdditionalBeanInfo()
   {
      try
      {
         BeanInfo[] beans = new BeanInfo[1];
         // Adds the superclass's BeanInfo so inherited properties stay visible.
         // IntrospectionException is checked, so it is rethrown as an Error.
         beans[0] = Introspector.getBeanInfo(beanClass.getSuperclass());
         return  beans;
      }
      catch (IntrospectionException ex)
      {
         throw new Error(ex.toString());
      }
   }

}
