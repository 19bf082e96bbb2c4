/*
 * Describes the Select bean to JavaBeans tools: it names the bean class, returns colour icons
 * loaded from classpath resources, and adds the introspected bean info of RubberBandTool, Select's
 * superclass, so inherited properties stay visible. The class lookup runs once in the static
 * block.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.SimpleBeanInfo;

/**BeanInfo for the Select bean: icons, bean descriptor and the superclass's bean info.
  */      
public class SelectBeanInfo extends SimpleBeanInfo {
    
    static Class clasz;//Select class 
    
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so a missing class fails class
     * initialisation with an unchecked error.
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
            clasz = loadClass("com.esri.aims.sdk.ui.bean.Select");
        }
        beanClass = clasz;
    }
    
    /**
     * Returns null for every kind other than the 16x16 and 32x32 colour icons.
     */
    public Image getIcon(int iconKind) {
        Image img = null;
        if (iconKind == BeanInfo.ICON_COLOR_16x16)
            img = loadImage("/com/esri/aims/resources/sdk/ico/Select16c.gif");
        if (iconKind == BeanInfo.ICON_COLOR_32x32)
            img = loadImage("/com/esri/aims/resources/sdk/ico/Select32c.gif");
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
            // Any IntrospectionException is rethrown as an unchecked Error.
            throw new Error(e.toString());
        }
    }
}
