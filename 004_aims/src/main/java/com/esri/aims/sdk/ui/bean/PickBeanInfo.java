/*
 * Describes the Pick bean to visual builder tools. The bean class is looked up by name once, while
 * this class initializes. getIcon maps the two colour icon sizes to image resources.
 * getAdditionalBeanInfo adds the superclass's introspected info, so inherited properties are
 * listed too.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.SimpleBeanInfo;

/**
 * A BeanInfo for the Pick tool which will be used by visual development tools.
 */
public class PickBeanInfo extends SimpleBeanInfo 
{
	/*
	** Resolves the bean class once and caches it.
	*/
	static Class cachedClass;
	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			// The checked lookup failure becomes an Error, so it is thrown while this class
			// initializes.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	private static final Class beanClass = 
		cachedClass==null ? cachedClass = loadClass("com.esri.aims.sdk.ui.bean.Pick") : cachedClass;

	public Image getIcon(int iconKind) 
	{
		Image image = null;
		// Any other icon kind, such as the monochrome sizes, leaves image null.
		switch (iconKind) 
		{
			case BeanInfo.ICON_COLOR_16x16:
						image = loadImage("/com/esri/aims/resources/sdk/ico/Pick16c.gif");
						break;
			case BeanInfo.ICON_COLOR_32x32:
						image = loadImage("/com/esri/aims/resources/sdk/ico/Pick32c.gif");
						break;
		}
		return image;
	}

	public BeanDescriptor getBeanDescriptor() 
	{
		return new BeanDescriptor(beanClass);
	}

	public BeanInfo[] getAdditionalBeanInfo() 
	{
		try 
		{
			return new BeanInfo[]
			{
				Introspector.getBeanInfo(beanClass.getSuperclass())
			};
		}
		catch (IntrospectionException e) 
		{
			// Wraps the checked introspection failure so the BeanInfo contract needs no throws
			// clause.
			throw new Error(e.toString());
		}
	}
}
