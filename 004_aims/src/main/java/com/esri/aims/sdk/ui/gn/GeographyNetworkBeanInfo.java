package com.esri.aims.sdk.ui.gn;

import com.esri.aims.sdk.util.Resource;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/** Bean information for the GeographyNetwork bean.
 * @shortdescription Bean information for the GeographyNetwork class.
 */
public class GeographyNetworkBeanInfo extends SimpleBeanInfo
{
	
	
	// the bean class, loaded by name
	static Class geographyNetworkClass;
	private static final Class beanClass = (((geographyNetworkClass == null) ? (geographyNetworkClass = loadClass ("com.esri.aims.sdk.ui.gn.GeographyNetwork")) : geographyNetworkClass));
	
	/**
	 * Static method which loads any Class without needing to do the
	 * try { .. } catch { .. }.
	 */
	static Class loadClass (String s)
	{
	try {
		return Class.forName (s);
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError (e.getMessage ());
	}
	}
	  
	//	Returns the bean info of the superclass
	
	public BeanInfo[ ] getAdditionalBeanInfo()
	{
		Class superClass = beanClass.getSuperclass ();
	
		try {
			BeanInfo bi = Introspector.getBeanInfo (superClass);
			return new BeanInfo[] {bi};
		} catch (IntrospectionException ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	//	Only the portal property is exposed.
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try {
	PropertyDescriptor rp = new PropertyDescriptor ("portal",   beanClass, "getPortal",   "setPortal" );
	rp.setDisplayName (Resource.getBundleText("Portal"));
	rp.setShortDescription (Resource.getBundleText("URLGNPortal"));
	return new PropertyDescriptor[] { rp };
		} catch (IntrospectionException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	//	Only color icons are provided
	
	public Image getIcon (int  iconKind)
	{
		switch (iconKind) {
			case ICON_COLOR_16x16:
			  return loadImage ("/com/esri/aims/resources/sdk/ico/gn16c.gif");
			case ICON_COLOR_32x32:
			  return loadImage ("/com/esri/aims/resources/sdk/ico/gn32c.gif");
		}
	  
		return null;
	} 
}
