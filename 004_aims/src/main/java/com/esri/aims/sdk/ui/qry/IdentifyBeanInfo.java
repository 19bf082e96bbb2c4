/*
 * Describes the Identify bean to JavaBeans tools: it names the bean class, supplies color icons,
 * and merges in the bean info of Identify's superclass.
 */
package com.esri.aims.sdk.ui.qry;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.SimpleBeanInfo;

/** 
 * Beaninfo.
 * 
 */
public class IdentifyBeanInfo extends SimpleBeanInfo {

	/**
	 * On first class load cachedClass is still null, so Identify is loaded by name here and kept
	 * in cachedClass.
	 */
	private static final Class beanClass = IdentifyBeanInfo.cachedClass == null ? (IdentifyBeanInfo.cachedClass = loadClass("com.esri.aims.sdk.ui.qry.Identify")) : IdentifyBeanInfo.cachedClass;
	static Class cachedClass;
	static Class loadClass(String str) {
		try {
			return Class.forName(str);
		}
		catch (ClassNotFoundException e) {
			// The checked ClassNotFoundException becomes an Error, so a missing Identify class
			// fails static initialization.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Only the two color sizes have images; mono requests and unknown types return null.
	 */
	public Image getIcon(int iconType) {
		switch(iconType) {
			case ICON_COLOR_16x16: { return loadImage("/com/esri/aims/resources/sdk/ico/Identify16c.gif"); }
			case ICON_MONO_16x16: { return null; }
			case ICON_COLOR_32x32: { return loadImage("/com/esri/aims/resources/sdk/ico/Identify32c.gif"); }
			case ICON_MONO_32x32: { return null; }
		}
		return null;
	}

	public BeanDescriptor getBeanDescriptor() { return new BeanDescriptor(beanClass); }
	public BeanInfo[] getAdditionalBeanInfo() {
		try {
			// The superclass's bean info is added so its inherited properties also show in builder
			// tools; an introspection failure is rethrown as an Error.
			return new BeanInfo[]{ Introspector.getBeanInfo(beanClass.getSuperclass()) };
		}
		catch (IntrospectionException e) { throw new Error(e.toString()); }
	}
}
