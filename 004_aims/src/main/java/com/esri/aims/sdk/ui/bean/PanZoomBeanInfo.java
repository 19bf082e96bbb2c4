package com.esri.aims.sdk.ui.bean;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * PanZoom BeanInfo.
 *
 * @see com.esri.aims.sdk.ui.bean.PanZoom
 */
public class PanZoomBeanInfo extends SimpleBeanInfo
{
   /** Class of object to create from this BeanInfo. */
   static Class loadedClass;
   /**
    * The class is loaded once, while this BeanInfo initialises, and then kept in loadedClass.
    */
   private static final Class beanClass = loadedClass == null ?
           (loadedClass = classForName("com.esri.aims.sdk.ui.bean.PanZoom")) : loadedClass;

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
    * Load the Bean icon.
    *
    * @return    the icon image
    */
   public Image getIcon(int iconKind)
   {
      Image img = null;
      // The 32 by 32 icon shares its path with PanZoom's design-time icon. Any other kind returns
      // null.
      if (iconKind == ICON_COLOR_16x16)
         img = loadImage("/com/esri/aims/resources/sdk/ico/panzoom16c.gif");
      if (iconKind == ICON_COLOR_32x32)
         img = loadImage(PanZoom.getIconPath());
      return img;
   }

   /**
    * Get the bean descriptor.
    */
   public BeanDescriptor getBeanDescriptor()
   {
      return new BeanDescriptor(beanClass);
   }

   /**
    * Get the PanZoom Bean property descriptors.
    * Override the default properties.
    */
   public PropertyDescriptor[] getPropertyDescriptors()
   {
      try
      {
         // Only the cursor property is exposed, so builders show no other property of this bean.
         PropertyDescriptor[] descriptor =
                 {
                    new PropertyDescriptor("cursor", beanClass, "getCursor", "setCursor")
                 };

         descriptor[0].setDisplayName("Cursor");
         descriptor[0].setShortDescription("Cursor");

         return descriptor;
      }
      catch (IntrospectionException exc)
      {
         // Returning null makes the Introspector fall back to reflection-based property discovery.
         exc.printStackTrace();
         return null;
      }
   }
}
