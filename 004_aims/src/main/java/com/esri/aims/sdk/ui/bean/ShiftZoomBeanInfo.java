/*
 * Describes the ShiftZoom bean to JavaBeans tools: it names the bean class, supplies 16 and 32
 * pixel colour icons from classpath resources, and adds the bean info of DragTool, ShiftZoom's
 * superclass, so the tool's inherited properties are still listed. The bean class is resolved
 * once, during static initialisation.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.SimpleBeanInfo;

/**BeanInfo for the ShiftZoom bean: icons, bean descriptor and the superclass's bean info.
  */      
public class ShiftZoomBeanInfo extends SimpleBeanInfo {
    static Class clasz;//ShiftZoom class 
    
    /**
     * A missing class is rethrown as NoClassDefFoundError, an unchecked error raised while this
     * class initialises.
     */
    static Class loadClass(String name){
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    private static final Class beanClass;
    static {
        if (clasz == null){
            clasz = loadClass("com.esri.aims.sdk.ui.bean.ShiftZoom");
        }
        beanClass = clasz;
    }
    
    /**
     * Monochrome and any other icon kinds return null; only the two colour sizes load an image.
     */
    public Image getIcon(int iconKind) {
        Image img = null;
        if (iconKind == BeanInfo.ICON_COLOR_16x16)
            img = loadImage("/com/esri/aims/resources/sdk/ico/ShiftZoom16c.gif");
        if (iconKind == BeanInfo.ICON_COLOR_32x32)
            img = loadImage("/com/esri/aims/resources/sdk/ico/ShiftZoom32c.gif");
        return img;
    }
    
    public BeanDescriptor getBeanDescriptor(){
        return new BeanDescriptor( beanClass );
    }
    
    public BeanInfo[] getAdditionalBeanInfo() {
        try {
            BeanInfo[] beans = {
                Introspector.getBeanInfo(beanClass.getSuperclass())};
            return beans;
        } catch (IntrospectionException e) {
            // IntrospectionException is wrapped in an unchecked Error.
            throw new Error(e.toString());
        }
    }
}
