/*
 * Describes a color combo box bean to the JavaBeans introspector. It exposes a single "color"
 * property through getColor/setColor, adds the introspected info of the bean class's superclass,
 * and supplies color icons. The class named "com.esri.aims.sdk.ui.bean.ColorComboBox" is loaded by
 * name on the first construction and cached in a static field. If it cannot be found, construction
 * fails with NoClassDefFoundError.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ColorComboBoxBeanInfo extends SimpleBeanInfo
{

	private void initialize() throws Exception {
	}

	//Additional Beans
	public BeanInfo[] getAdditionalBeanInfo () {
		BeanInfo result[] = new BeanInfo[1];
		try {
			// If introspecting the superclass fails, the whole array is returned as null, not as
			// an empty element.
			result[0] = Introspector.getBeanInfo( beanClass.getSuperclass() );
		}
		catch ( IntrospectionException e ) {
			e.printStackTrace();
			return null;
		}
		return result;
	}
	//Icon
	String mono32Path;
	String mono16Path;
	String color32Path;
	String color16Path;

	/**
	 * The constructor sets only the color paths, so both monochrome kinds return null. loadImage
	 * resolves each path as a resource of this class.
	 */
	public Image getIcon( int iconKind ) {
		switch ( iconKind ) {
			case BeanInfo.ICON_COLOR_16x16:
				return color16Path != null ? loadImage( color16Path ) : null;
			case BeanInfo.ICON_COLOR_32x32:
				return color32Path != null ? loadImage( color32Path ) : null;
			case BeanInfo.ICON_MONO_16x16:
				return mono16Path != null ? loadImage( mono16Path ) : null;
			case BeanInfo.ICON_MONO_32x32:
				return mono32Path != null ? loadImage( mono32Path ) : null;
		}
		return null;
	}
	//Property Descriptors
	public PropertyDescriptor[] getPropertyDescriptors () {
		try {
			// This throws IntrospectionException if the bean class lacks matching accessors, and
			// the method then returns null.
			PropertyDescriptor color = new PropertyDescriptor( "color", beanClass, "getColor", "setColor" );
			PropertyDescriptor result[] = {
					color
			};

			return result;
		}
		catch ( IntrospectionException e ) {
			e.printStackTrace();
		}
		return null;
	}
	//Bean class, loaded once and cached
	static Class beanClassCache;
	/**
	 * Evaluated for each instance. Only the first instance loads the class, and later ones reuse
	 * the static cache.
	 */
	Class beanClass = ( beanClassCache == null )
	                  ? ( beanClassCache = loadClass( "com.esri.aims.sdk.ui.bean.ColorComboBox" ) )
	                  : beanClassCache;

	/**
	 * Turns a missing class into an Error, so callers need no checked exception.
	 */
	static Class loadClass( String className ) {
		try {
			return Class.forName( className );
		}
		catch ( ClassNotFoundException e ) {
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}

	public ColorComboBoxBeanInfo() {
		color16Path = "/com/esri/aims/resources/sdk/ico/ccombo16c.gif";
		color32Path = "/com/esri/aims/resources/sdk/ico/ccombo32c.gif";
		try {
			initialize();
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
	}
}
