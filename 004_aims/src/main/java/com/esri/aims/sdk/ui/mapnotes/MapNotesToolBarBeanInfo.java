/*
 * Supplies JavaBeans introspection data for MapNotesToolBar: colour icons at two sizes, a
 * descriptor for the class, and the superclass's bean info so builder tools also see inherited
 * features.
 */
package com.esri.aims.sdk.ui.mapnotes;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.SimpleBeanInfo;

/**
 * Bean information for the MapNotes toolbar.
 */
public class MapNotesToolBarBeanInfo extends SimpleBeanInfo
{
    private static final Class beanClass = loadClass("com.esri.aims.sdk.ui.mapnotes.MapNotesToolBar");

    static Class loadClass(String className)
    {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException ex) {
            // Rethrown as an Error because the checked exception cannot escape the static field
            // initializer above; a missing class then fails when this class is first loaded.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public Image getIcon(int iconKind)
    {
        switch(iconKind) {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("/com/esri/aims/resources/sdk/ico/mapnotes16c.gif"); 
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("/com/esri/aims/resources/sdk/ico/mapnotes32c.gif"); 
            default:
                // Monochrome icon kinds and any other value return null, meaning no icon is
                // offered.
                return null;
        }
    }

    public BeanDescriptor getBeanDescriptor()
    {
        return new BeanDescriptor(beanClass);
    }

    public BeanInfo[] getAdditionalBeanInfo()
    {
        try {
            // Delegating to the superclass lets introspection merge its properties and events with
            // this minimal descriptor.
            BeanInfo i[] = { Introspector.getBeanInfo(beanClass.getSuperclass()) };
            return i;
        }
        catch(IntrospectionException ex) {
            throw new Error(ex.toString());
        }
    }
}
