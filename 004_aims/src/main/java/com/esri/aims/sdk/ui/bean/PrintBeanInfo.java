/*
 * Gives builder tools the Print bean's descriptor, its 16- and 32-pixel colour icons, and the
 * superclass's BeanInfo. The Print class is resolved by name once, when this class initializes,
 * and the result is kept in beanClass.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.SimpleBeanInfo;

/**
 * A BeanInfo for the Print tool which will be used by visual development tools.
 */
public class PrintBeanInfo extends SimpleBeanInfo 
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
			// A missing Print class surfaces as an Error during static initialization.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	private static final Class beanClass = 
		cachedClass==null ? cachedClass = loadClass("com.esri.aims.sdk.ui.bean.Print") : cachedClass;

	public Image getIcon(int iconKind) 
	{
		switch (iconKind) 
		{
			case BeanInfo.ICON_COLOR_16x16:
						return loadImage("/com/esri/aims/resources/sdk/ico/Print16c.gif");
			case BeanInfo.ICON_COLOR_32x32:
						return loadImage("/com/esri/aims/resources/sdk/ico/Print32c.gif");
		}
		// Icon kinds other than the two colour sizes get no image.
		return null;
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
			// getAdditionalBeanInfo cannot declare the checked exception, so it is rethrown
			// unchecked.
			throw new Error(e.toString());
		}
	}
}
