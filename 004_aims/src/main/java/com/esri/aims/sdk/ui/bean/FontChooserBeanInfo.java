/*
 * Describes FontChooser to JavaBeans tools. It supplies the introspected info of FontChooser's
 * superclass, the icon images, and an explicit property list. The properties are read-only except
 * defaultFont and defaultFontColor, which are write-only. Only the color icon paths are set, so
 * mono icon requests return null.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class FontChooserBeanInfo extends SimpleBeanInfo
{ 
  String icon32MonoPath, icon16MonoPath, icon32Path, icon16Path;
  static Class cachedBeanClass;

  /**
   * The class is resolved by name once and cached in the static field. Later instances reuse the
   * cached class and skip the lookup.
   */
  Class _beanClass = cachedBeanClass==null?
  (cachedBeanClass = loadClass("com.esri.aims.sdk.ui.bean.FontChooser")): cachedBeanClass;;

  /**
   * The checked ClassNotFoundException is turned into an error so that this method can be used in
   * field initializers, which cannot throw checked exceptions.
   */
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
  // ==========================================================
  // Initialisation hook (currently empty)
  // ==========================================================
  private void init() throws java.lang.Exception
  { 
  }
  // ==========================================================
  // Returns the BeanInfo of the bean's superclass
  // ==========================================================
  @Override
  public BeanInfo[] getAdditionalBeanInfo()
  { 
    try
    { 
      // The superclass is JPanel, so tools also list the inherited panel properties.
      Class cls = _beanClass.getSuperclass();
      BeanInfo beanInfo[] =
      { 
        Introspector.getBeanInfo(cls)
      };
      return beanInfo;
    }
    catch(IntrospectionException e)
    { 
      e.printStackTrace();
      // On introspection failure, the trace is printed and null is returned, meaning no additional
      // bean info.
      return null;
    }
  }
  // ==========================================================
  // Returns an image presenting the control
  // ==========================================================
  @Override
  public Image getIcon(int iconType)
  { 
    // Returns loaded images
    switch(iconType)
    { 
      case java.beans.BeanInfo.ICON_COLOR_16x16:
        // Each icon type loads its image only when its path was set; for the mono types the paths
        // stay null.
        return(icon16Path != null) ? loadImage(icon16Path): null;
      case java.beans.BeanInfo.ICON_COLOR_32x32:
        return(icon32Path != null) ? loadImage(icon32Path): null;
      case java.beans.BeanInfo.ICON_MONO_16x16:
        return(icon16MonoPath != null) ? loadImage(icon16MonoPath): null;
      case java.beans.BeanInfo.ICON_MONO_32x32:
        return(icon32MonoPath != null) ? loadImage(icon32MonoPath): null;
    }
    ;
    return null;
  }
  // ==========================================================
  // Returns PropertyDescriptor array
  // with only properties for which a code exists in the bean
  // ==========================================================
  @Override
  public PropertyDescriptor[] getPropertyDescriptors()
  { 
    try
    { 
      // A null write method name makes the property read-only, and a null read method name makes
      // it write-only.
      PropertyDescriptor bold = new PropertyDescriptor("bold", _beanClass, "isBold", null);
      // The lookup wants a setter with exactly one parameter. That selects setDefaultFont(Font);
      // the two-argument overload does not match.
      PropertyDescriptor defaultFont = new PropertyDescriptor("defaultFont", _beanClass, null, "setDefaultFont");
      PropertyDescriptor defaultFontColor = new PropertyDescriptor("defaultFontColor", _beanClass, null, "setDefaultFontColor");
      PropertyDescriptor font = new PropertyDescriptor("font", _beanClass, "getFont", null);
      PropertyDescriptor fontColor = new PropertyDescriptor("fontColor", _beanClass, "getFontColor", null);
      PropertyDescriptor fontName = new PropertyDescriptor("fontName", _beanClass, "getFontName", null);
      PropertyDescriptor fontSize = new PropertyDescriptor("fontSize", _beanClass, "getFontSize", null);
      PropertyDescriptor italic = new PropertyDescriptor("italic", _beanClass, "isItalic", null);
      PropertyDescriptor[] pda =
      { 
        bold, defaultFont, defaultFontColor, font, fontColor, fontName, fontSize, italic
      };
      return pda;
    }
    catch(IntrospectionException e)
    { 
      e.printStackTrace();
      // When a descriptor fails, no properties are reported at all.
      return null;
    }
  }
  // ==========================================================
  // Constructor
  // ==========================================================
  public FontChooserBeanInfo()
  { 
    // Only the color icon paths are assigned here.
    icon16Path = "/com/esri/aims/resources/sdk/ico/FC16c.gif";
    icon32Path = "/com/esri/aims/resources/sdk/ico/FC32c.gif";
    try
    { 
      init();
    }
    catch(Exception e)
    { 
      e.printStackTrace();
    }
  }
}
