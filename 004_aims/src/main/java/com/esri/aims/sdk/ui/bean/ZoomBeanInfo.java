/*
 * Describes the Zoom tool to bean introspection with its class, two GIF icons chosen by kind, and
 * its superclass's bean info.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.SimpleBeanInfo;

public class ZoomBeanInfo extends SimpleBeanInfo
{

    static Class zoomClass;
    /**
     * Set once in the static block, which loads Zoom by name on first use and caches it in
     * zoomClass.
     */
    private static final Class beanClass;

    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Kind 1 and kind 2 each load their own resource path; any other kind returns null.
     */
    public Image getIcon(int kind)
    {
        java.awt.Image image = null;
        if(kind == 1)
            image = loadImage("/com/esri/aims/resources/sdk/ico/zoom16c.gif");
        if(kind == 2)
            image = loadImage("/com/esri/aims/resources/sdk/ico/zoom32c.gif");
        return image;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        return new BeanDescriptor(beanClass);
    }

    /**
     * Adds the introspected info of Zoom's superclass; an IntrospectionException becomes an
     * unchecked Error.
     */
    public BeanInfo[] getAdditionalBeanInfo()
    {
        try
        {
            BeanInfo abeaninfo[] = new BeanInfo[1];
            abeaninfo[0] = Introspector.getBeanInfo(beanClass.getSuperclass());
            return abeaninfo;
        }
        catch(IntrospectionException introspectionexception)
        {
            throw new Error(introspectionexception.toString());
        }
    }

    static 
    {
        beanClass = zoomClass != null ? zoomClass : (zoomClass = loadClass("com.esri.aims.sdk.ui.bean.Zoom"));
    }
}
