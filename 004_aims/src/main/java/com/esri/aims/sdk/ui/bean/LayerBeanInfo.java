/*
 * Describes the Layer bean to builder tools. It supplies icons by type and three property
 * descriptors: dataset, visible and rendererDetails, with custom editors attached to dataset and
 * rendererDetails. The constructor resolves the bean class and sets the icon paths, and getIcon
 * loads them through SimpleBeanInfo.loadImage. The bean and editor classes are loaded by name once
 * and cached in static fields shared by all instances.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The bean information for the Layer Java bean.
 * 
 */
public class LayerBeanInfo extends SimpleBeanInfo {
  
  /**
   * Icon resource paths. A null path gives a null icon, and the constructor sets only the two
   * color paths, so both mono sizes return null.
   */
  String   iconMono32;
  String   iconMono16;
  String   iconColor32;
  String   iconColor16;
  
  Class    beanClass;
 
	/**
	 * Each is filled by loadClass on first use and reused afterwards.
	 */
	static Class rendererEditorClass;
  static Class datasetEditorClass;
  static Class layerClass;
  
 	/**
 	 * A missing class is rethrown as NoClassDefFoundError, so lookups fail with an unchecked error
 	 * instead of a checked exception.
 	 */
 	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
  

	
	//--------------------------------- rendering

  
  /**
   * Gets the specified icon.
   * 
   * @param  iconType the icon id
   * @return the icon
   */
  public Image getIcon(int iconType) {
    String name;
    Image image;
    
    switch (iconType) {
      case BeanInfo.ICON_COLOR_16x16 :
        name = iconColor16;
        image = ((name == null) ? null : (loadImage(name)));
        break;
      case BeanInfo.ICON_COLOR_32x32:
        name = iconColor32;
        image = ((name == null) ? null : (loadImage(name)));
        break;
      case BeanInfo.ICON_MONO_16x16:
        name = iconMono16;
        image = ((name == null) ? null : (loadImage(name)));
        break;
      case BeanInfo.ICON_MONO_32x32:
        name = iconMono32;
        image = ((name == null) ? null : (loadImage(name)));
        break;
      // Any unknown icon type yields null.
      default :
        image = null;
        break;
    }
    
    return image;
  }
  
  
  /**
   * Gets a descriptor for each of the bean's properties.
   * 
   * @return a descriptor for each of the bean's properties.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    PropertyDescriptor pd;
    PropertyDescriptor pd2;
    PropertyDescriptor pd3;
    Class editorClass;
    
    try {
      // Introspection checks that getDataset and setDataset exist on beanClass; if either is
      // missing, IntrospectionException is thrown.
      pd = new PropertyDescriptor("dataset", beanClass, 
                                  "getDataset",
                                  "setDataset");
      editorClass = datasetEditorClass == null 
        ? (datasetEditorClass = loadClass("com.esri.aims.sdk.ui.bean.DatasetEditor")) 
        : datasetEditorClass;
      pd.setPropertyEditorClass(editorClass);
      
      // No editor is set for visible, so the builder tool picks one for its type.
      pd2 = new PropertyDescriptor("visible", beanClass, 
                                   "isVisible",
                                   "setVisible");
      
      pd3 = new PropertyDescriptor("rendererDetails", beanClass, 
                                   "getRendererDetails", 
                                   "setRendererDetails");
      pd3.setDisplayName("RendererDetails");
      pd3.setShortDescription("Renderer Details");
      editorClass = rendererEditorClass == null 
        ? (rendererEditorClass = loadClass("com.esri.aims.sdk.ui.bean.RendererEditor")) 
        : rendererEditorClass;
      pd3.setPropertyEditorClass(editorClass);
      
      return new PropertyDescriptor [] { pd, pd2, pd3 };
    }
    catch (IntrospectionException ex) {
      // Returning null tells the Introspector to fall back to reflection for the properties.
      ex.printStackTrace();
      return null;
    }
  }
  
  
  /**
   * Creates the LayerBeanInfo. 
   */
  public LayerBeanInfo() {
    beanClass = (layerClass == null 
      ? (layerClass = loadClass("com.esri.aims.sdk.ui.bean.Layer")) 
      : layerClass);
	  iconColor16 = "/com/esri/aims/resources/sdk/ico/Workspace16c.gif";
	  // The 32x32 color icon reuses the image path that Layer paints at design time.
	  iconColor32 = Layer.getDesignImagePath();
  }
}
