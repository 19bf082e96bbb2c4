/*
 * Bean metadata for Find: it resolves the class once, returns its bean descriptor and its 16- and
 * 32-pixel colour icons from classpath resources, and adds the introspected information of its
 * superclass as additional bean info.
 */
package com.esri.aims.sdk.ui.qry;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.SimpleBeanInfo;

public class FindBeanInfo extends SimpleBeanInfo {
    static Class fgBeanClass;
    /**
     * The class is resolved once during class initialisation, and loadClass turns a missing class
     * into NoClassDefFoundError.
     */
    private static final Class cachedClass =
        fgBeanClass == null ? (fgBeanClass = loadClass("com.esri.aims.sdk.ui.qry.Find")) : fgBeanClass;

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public java.awt.Image getIcon(int iconType) {
        switch(iconType){
        case BeanInfo.ICON_COLOR_16x16:
            return loadImage("/com/esri/aims/resources/sdk/ico/Find16c.gif");
        case BeanInfo.ICON_COLOR_32x32:
            return loadImage("/com/esri/aims/resources/sdk/ico/Find32c.gif");
        default:
            // Every icon type other than the two colour sizes returns null.
            return null;
        }
    }
    
    public BeanDescriptor getBeanDescriptor() {
        return new BeanDescriptor(cachedClass);
    }

    public BeanInfo[] getAdditionalBeanInfo() {
        try {
            BeanInfo[] result = new BeanInfo[1];
            // Supplying the superclass's BeanInfo lets introspection include the inherited dialog
            // features; an IntrospectionException is rethrown as an Error.
            result[0] = Introspector.getBeanInfo(cachedClass.getSuperclass());
            return result;
        }
        catch (IntrospectionException ex) {
            throw new Error(ex.toString());
        }
    }
}
