package com.esri.aims.mtier.io.tcp;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

/**
 * Bean Info for Bean - AppServerLink.
 */
public class AppServerLinkInfo extends SimpleBeanInfo {

	/**
	 * Find method in target class.
	 */
	public static Method findMethod(Class target, String name, int count) {
		// When the flag is set, only the first public method is checked.
		boolean tog = AppServerLink.symbolToggle;
		try	{
			Method[] methods = target.getMethods();
			for (int i = 0; i < methods.length; i++) {
				Method method = methods[i];
				// Matches by name and parameter count only, so with overloads the first one in
				// getMethods order wins.
				if (method.getParameterTypes().length == count && method.getName().equals(name)) {
					return method;
				}
				if (tog){ 
					break;
				}
			}
		} catch (Throwable th)	{
			// Any reflection failure is reported as "not found" (null).
			return null;
		}
		return null;
	}

	/**
	 * Get Supertype information.
	 * public java.beans.BeanInfo[] getAdditionalBeanInfo()
	 */
	public BeanInfo[] getAdditionalBeanInfo()	{
		BeanInfo[] result = null;
		BeanInfo additionalBeanInfo = null;
		Class superClass = null;
		try	{
			// Fails if getBeanDescriptor returned null, so the superclass lookup is skipped.
			superClass = getBeanDescriptor().getBeanClass().getSuperclass();
		} catch (Throwable th)	{
			return null;
		}
		try	{
			additionalBeanInfo = Introspector.getBeanInfo(superClass);
		} catch (IntrospectionException e)	{
			additionalBeanInfo = null;
		}
		//If we have extra info object, get it for it.
		if  (additionalBeanInfo != null) {
			BeanInfo[] beanInfos = new BeanInfo[1];
			beanInfos[0] = additionalBeanInfo;
			result = beanInfos;
			return result;
		}
		return null;
	}

	/**
	 * Lazily loads and caches the bean class.
	 */
	public static Class getBeanClass() {
		// Shares the cached class with getBeanDescriptor. The unsynchronized check can load it
		// twice, which gives the same Class object.
		if (appServerLinkClass == null)
			appServerLinkClass = loadClass("com.esri.aims.mtier.io.tcp.AppServerLink");
		return appServerLinkClass;
	}

	/**
	 * Bean name incl. packages for our bean class - AppServerLink.
	 */
	public static String getBeanClassName() {
		return "com.esri.aims.mtier.io.tcp.AppServerLink";
	}

	/**
	 * Gets the bean's <code>BeanDescriptors</code>.
	 * 
	 * @return BeanDescriptor describing the editable properties of this bean. May return null if the
	 *         information should be obtained by automatic analysis.
	 */
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor beanDescriptor = null;
		try {
			Class beanClass = null;
			if (appServerLinkClass == null)
				beanClass = appServerLinkClass = loadClass("com.esri.aims.mtier.io.tcp.AppServerLink");
			else
				beanClass = appServerLinkClass;
			// Stays null if the class cannot be loaded, because the throwable is swallowed.
			beanDescriptor = new BeanDescriptor(beanClass);

		} catch (Throwable th) {
		}
		return beanDescriptor;
	}

	/**
	 * Gets the bean's <code>EventSetDescriptors</code> for event set for this bean.
	 * 
	 * @return An array of EventSetDescriptors describing the kinds of events fired by this bean. May
	 *         return null if the information should be obtained by automatic analysis.
	 */
	public EventSetDescriptor[] getEventSetDescriptors() {
		try {
			// Empty arrays mean no events or methods are exposed, which is different from null
			// (automatic analysis). Null is returned only if building the array throws.
			EventSetDescriptor aDescriptorList[] = { };
			return aDescriptorList;
		} catch (Throwable th) {
			reportError(th);
		}
		return null;
	}

	/**
	 * Gets the bean's <code>MethodDescriptors</code> for method set for this bean.
	 * 
	 * @return An array of MethodDescriptors describing the methods implemented by this bean. May
	 *         return null if the information should be obtained by automatic analysis.
	 */
	public MethodDescriptor[] getMethodDescriptors() {
		try {
			MethodDescriptor aDescriptorList[] = { };
			return aDescriptorList;
		} catch (Throwable th) {
			reportError(th);
		}
		return null;
	}

	/**
	 * Gets the bean's <code>PropertyDescriptors</code> describing editable properties for this bean.
	 * 
	 * @return PropertyDescriptor describing the editable properties of this bean. May return null if
	 *         the information should be obtained by automatic analysis.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// An element is null if its descriptor could not be built.
			PropertyDescriptor aDescriptorList[] = { mapURLPropertyDescriptor(),
					                                 serviceNamePropertyDescriptor() };
			return aDescriptorList;
		} catch (Throwable th) {
			reportError(th);
		}
		return null;
	}

	// Errors during introspection are ignored.
	private void reportError(Throwable th) {
	}
	
	/**
	 * Definition for property output resource.
	 */
	public PropertyDescriptor mapURLPropertyDescriptor() {
		PropertyDescriptor propertyDescriptor = null;
		try {
			try {
				Method getter = null;
				try {
					// getMapURL and setMapURL are not declared on AppServerLink, so this falls
					// back to findMethod. If that also finds nothing, the PropertyDescriptor
					// constructor below decides what happens.
					getter = getBeanClass().getMethod("getMapURL", new Class[] { });			
				} catch (Throwable th) {
					reportError(th);
					getter = findMethod(getBeanClass(), "getMapURL", 0);					
				}
				Method setter = null;
				try {					
					// The String class is loaded once and cached for the setter signature.
					setter = getBeanClass().getMethod("setMapURL", new Class[] { stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass });
				} catch (Throwable th) {
					reportError(th);
					setter = findMethod(getBeanClass(), "setMapURL", 1);
				}
				propertyDescriptor = new PropertyDescriptor("mapURL", getter, setter);
			} catch (Throwable th) {
				reportError(th);
				// Second attempt lets the Introspector look up getMapURL/setMapURL by naming
				// convention. If that also fails, null is returned.
				propertyDescriptor = new PropertyDescriptor("mapURL", getBeanClass());
			}
			
			// Marked bound because AppServerLink fires property changes.
			propertyDescriptor.setBound(true);
			propertyDescriptor.setDisplayName("Map URL");
			
			propertyDescriptor.setShortDescription("Image Server Output resource");
		} catch (Throwable th) {
			reportError(th);
		}
		return propertyDescriptor;				
	}
	
	/**
	 * Definition for property serviceName.
	 */
	public PropertyDescriptor serviceNamePropertyDescriptor() {
		PropertyDescriptor propertyDescriptor = null;
		try {
			try {
				Method getter = null;
				try {
					getter = getBeanClass().getMethod("getServiceName", new Class[] { });			
				} catch (Throwable th) {
					reportError(th);
					getter = findMethod(getBeanClass(), "getServiceName", 0);					
				}
				Method setter = null;
				try {					
					// AppServerLink has getServiceName but no setServiceName, so the setter comes
					// from the fallback lookup.
					setter = getBeanClass().getMethod("setServiceName", new Class[] { stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass });
				} catch (Throwable th) {
					reportError(th);
					setter = findMethod(getBeanClass(), "setServiceName", 1);
				}
				propertyDescriptor = new PropertyDescriptor("serviceName", getter, setter);
			} catch (Throwable th) {
				reportError(th);
				propertyDescriptor = new PropertyDescriptor("serviceName", getBeanClass());
			}
			
			propertyDescriptor.setBound(true);
			propertyDescriptor.setDisplayName("Service Name");
			
			propertyDescriptor.setShortDescription("Geo Service Name");
		} catch (Throwable th) {
			reportError(th);
		}
		return propertyDescriptor;				
	}
	/**
	 * Used internally to store bean class.
	 */
	private static Class appServerLinkClass;

	/**
	 * Used internally to store java.lang.String class.
	 */
	private static Class stringClass;

	/**
	 * Loads a class by name; a missing class is rethrown as NoClassDefFoundError.
	 */
	static Class loadClass(String classPath) {
		try {
			// Uses the class loader that loaded this class.
			return Class.forName(classPath);
		} catch (ClassNotFoundException cnf) {
			NoClassDefFoundError ncdf = new NoClassDefFoundError();
			// Keeps the ClassNotFoundException as the cause, so the failure can be traced.
			ncdf.initCause(cnf);
			throw ncdf;
		}
	}	
}
