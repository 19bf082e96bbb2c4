/*
 * Supplies JavaBeans introspection data for MapTipsUI: its bean descriptor, its toolbar icons and,
 * through getAdditionalBeanInfo, the introspected properties of its superclass.
 */
package com.esri.aims.sdk.ui.dlg;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.SimpleBeanInfo;

public class MapTipsUIBeanInfo extends SimpleBeanInfo {

	// cached Class of the described bean
	static Class cachedClass;

	/**
	 * Resolved once when the class loads; a missing class surfaces as the NoClassDefFoundError
	 * thrown by loadClass.
	 */
	private static final Class beanClass = (cachedClass == null ?
		cachedClass = loadClass("com.esri.aims.sdk.ui.dlg.MapTipsUI") :
		cachedClass);

	static Class loadClass(String cls) {
		try {
			return Class.forName(cls);
		}
		catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	public MapTipsUIBeanInfo() {
		super();
	}

	// return icon information for MapTipsUI
	public Image getIcon(int iconKind) {
		// Only the color icon kinds have images, so monochrome kinds return null.
		switch( iconKind ) {
			case BeanInfo.ICON_COLOR_16x16:
				return loadImage("/com/esri/aims/resources/sdk/ico/tb/maptips.gif");
			case BeanInfo.ICON_COLOR_32x32:
				return loadImage("/com/esri/aims/resources/sdk/ico/tb/maptips32.gif");
			default:
				return null;
		}
	}

	public BeanDescriptor getBeanDescriptor() {
		return new BeanDescriptor(beanClass);
	}

	public BeanInfo[] getAdditionalBeanInfo() {
		try {
			BeanInfo[] bi = new BeanInfo[1];
			// Adds the superclass's introspection results, and an IntrospectionException becomes
			// an unchecked Error.
			bi[0] = Introspector.getBeanInfo( beanClass.getSuperclass() );
			return bi;
		}
		catch(IntrospectionException ex) {
			throw new Error(ex.toString());
		}
	}

}
