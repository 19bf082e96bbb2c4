/*
 * Describes the Spinner bean to JavaBeans introspection and builder tools. It supplies icons from
 * resource paths, adds the superclass's BeanInfo so inherited properties still appear, and lists
 * the Spinner properties explicitly by getter and setter name. The introspector reads these three
 * answers together to build the bean's property sheet.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/** BeanInfo class for the Spinner component. */
public class SpinnerBeanInfo extends SimpleBeanInfo {

    Class beanClass = Spinner.class;
    String icon32Path = "/com/esri/aims/resources/sdk/ico/Spinner32c.gif";
    String icon16Path = "/com/esri/aims/resources/sdk/ico/Spinner16c.gif";
    String iconPath3;
    String iconPath4;
    Spinner spinner = new Spinner();

    /** Implements getIcon() */
    public Image getIcon(int iconKind) {
        // Only the colour icons have paths; the two mono paths are never assigned, so mono
        // requests return null, as does any unknown kind.
        switch (iconKind) {
            case BeanInfo.ICON_COLOR_16x16:
                return icon16Path != null ? loadImage(icon16Path) : null;
            case BeanInfo.ICON_COLOR_32x32:
                return icon32Path != null ? loadImage(icon32Path) : null;
            case BeanInfo.ICON_MONO_16x16:
                return iconPath3 != null ? loadImage(iconPath3) : null;
            case BeanInfo.ICON_MONO_32x32:
                return iconPath4 != null ? loadImage(iconPath4) : null;
            default:
                return null;
        }
    }

    /** Construct for the SpinnerBeanInfo object */
    public SpinnerBeanInfo() {
        // initialize has an empty body, so construction cannot fail here today; an exception is
        // only printed.
        try {
            initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Implements getAdditionalBeanInfo() */
    public BeanInfo[] getAdditionalBeanInfo() {
        BeanInfo beanInfo = null;
        // Spinner's superclass is JPanel, so its properties, such as size and background, are
        // merged in with the ones listed below.
        Class superClass = beanClass.getSuperclass();
        try {
            beanInfo = Introspector.getBeanInfo(superClass);
            return new BeanInfo[] {beanInfo};
        } catch (IntrospectionException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Implements getPropertyDescriptors() */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Each descriptor names its accessor methods by string, and a missing or misspelled
            // method makes the constructor throw IntrospectionException. Returning null then tells
            // the Introspector to fall back to its own reflection-based analysis.
            PropertyDescriptor defaultValue = new PropertyDescriptor("defaultValue", beanClass, "getDefaultValue", "setDefaultValue");
            PropertyDescriptor doubleValue = new PropertyDescriptor("doubleValue", beanClass, "getDoubleValue", null);
            PropertyDescriptor enabled = new PropertyDescriptor("enabled", beanClass, null, "setEnabled");
            PropertyDescriptor floatValue = new PropertyDescriptor("floatValue", beanClass, "getFloatValue", null);
            PropertyDescriptor intValue = new PropertyDescriptor("intValue", beanClass, "getIntValue", null);
            PropertyDescriptor maximumValue = new PropertyDescriptor("maximumValue", beanClass, "getMaximumValue", "setMaximumValue");
            PropertyDescriptor minimumValue = new PropertyDescriptor("minimumValue", beanClass, "getMinimumValue", "setMinimumValue");
            PropertyDescriptor stringValue = new PropertyDescriptor("stringValue", beanClass, "getStringValue", null);
            // value has a setter and no getter, so it is write-only; doubleValue, floatValue,
            // intValue and stringValue are read-only views of the same stored value.
            PropertyDescriptor value = new PropertyDescriptor("value", beanClass, null, "setValue");
            return new PropertyDescriptor[] {defaultValue, doubleValue, enabled, floatValue, intValue, maximumValue, minimumValue, stringValue, value};
        } catch (IntrospectionException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void initialize() throws Exception {
    }
}
