/*
 * Describes the Toc bean to bean introspection: its class, its icons, and its superclass's bean
 * info as additional info.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.SimpleBeanInfo;

public class TocBeanInfo extends SimpleBeanInfo
{

    static Class tocClass;
    /**
     * Resolved once by name in the static block below, through the cached tocClass.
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
     * Kind 1 loads the small GIF and kind 2 the path Toc.getIconPath returns; any other kind
     * returns null.
     */
    public Image getIcon(int kind)
    {
        Image image = null;
        if(kind == 1)
            image = loadImage("/com/esri/aims/resources/sdk/ico/Toc16c.gif");
        if(kind == 2)
            image = loadImage(Toc.getIconPath());
        return image;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        return new BeanDescriptor(beanClass);
    }

    /**
     * An IntrospectionException on the superclass is rethrown as an Error, so this method declares
     * no checked exception.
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
        beanClass = tocClass != null ? tocClass : (tocClass = loadClass("com.esri.aims.sdk.ui.bean.Toc"));
    }
}
