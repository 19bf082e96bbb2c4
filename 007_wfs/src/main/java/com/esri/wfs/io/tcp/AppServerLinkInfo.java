/*
 * Supplies JavaBeans metadata for AppServerLink: two bound properties, mapURL and serviceName,
 * empty event and method descriptor arrays, and the superclass's BeanInfo as additional info. The
 * bean class and the String class are resolved by name once and cached in static fields. Each
 * property builder first tries an exact getMethod lookup, falls back to findMethod by name and
 * parameter count, and finally lets PropertyDescriptor find accessors itself. Errors go to
 * logError, which ignores them. callCount is a static counter that AppServerLink reads and writes.
 */
package com.esri.wfs.io.tcp;

import java.beans.BeanInfo;

public class AppServerLinkInfo extends java.beans.SimpleBeanInfo {
	
	static Class beanClassCache;
	static Class stringClassCache;
	public static int callCount;
		 
	/**
	* Return a Method object for a given class, name, and parameter count.
	*/
		public static java.lang.reflect.Method findMethod(Class cls, String methodName, int parameterCount) {
		try {
			// getMethods lists public methods, inherited ones included, in no fixed order, so with
			// two same-arity overloads either may be returned.
			java.lang.reflect.Method methods[] = cls.getMethods();
			for (int i = 0; i < methods.length; i++) {
				java.lang.reflect.Method method = methods[i];
				if (method.getParameterTypes().length != parameterCount)
					continue;
				if (method.getName().equals(methodName) == false)
					continue;
				return method;
			}
			return null;

		} catch (Throwable ex) {
			return null;
		}
	}
		 
		/**
		 * Gives the superclass's BeanInfo so introspection also covers inherited features. Returns
		 * null if the descriptor or its class cannot be obtained or introspection fails.
		 */
		public BeanInfo[] getAdditionalBeanInfo() {
			java.beans.BeanInfo rv[] = null;
			Class superclass;
			try {
				superclass = getBeanDescriptor().getBeanClass().getSuperclass();
			} catch (Throwable ex) {
				return null;
			}
			java.beans.BeanInfo superclassBeanInfo = null;
			try {
				superclassBeanInfo = java.beans.Introspector.getBeanInfo(superclass);
			} catch (java.beans.IntrospectionException ex) {
			}
			if (superclassBeanInfo != null) {
				rv = new java.beans.BeanInfo[] { superclassBeanInfo };
			}
			return rv;
		}

		/**
		 * Loaded once and cached; concurrent first calls may both load it, but they get the same
		 * Class.
		 */
		public static Class getBeanClass() {
			if (beanClassCache == null) {
				beanClassCache = loadClass("com.esri.wfs.io.tcp.AppServerLink");
			}
			return beanClassCache;
		 }

		public static String getBeanClassName() {
			return "com.esri.wfs.io.tcp.AppServerLink";
		 }

		public java.beans.BeanDescriptor getBeanDescriptor() {
			java.beans.BeanDescriptor rv = null;
			try {
				if (beanClassCache == null) {
					beanClassCache = loadClass("com.esri.wfs.io.tcp.AppServerLink");
				}
				// Returns null when loading fails, because the Throwable is swallowed.
				rv = new java.beans.BeanDescriptor(beanClassCache);
			} catch (Throwable ex) {
			}
			return rv;
		}
		
		public java.beans.EventSetDescriptor[] getEventSetDescriptors() {
			try {
				java.beans.EventSetDescriptor[] rv = {
				};
				return rv;
			} catch (Throwable ex) {
				logError(ex);
			}
			return null;
		}

		public java.beans.MethodDescriptor[] getMethodDescriptors() {
			try {
				java.beans.MethodDescriptor[] rv = {
				};
				return rv;
			} catch (Throwable ex) {
				logError(ex);
			}
			return null;
		}

		public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
			try {
				// If a builder fails before creating its descriptor, the array holds a null in
				// that slot.
				java.beans.PropertyDescriptor[] rv = {
					 mapURLPropertyDescriptor(),
					 serviceNamePropertyDescriptor()
				};
				return rv;
			} catch (Throwable ex) {
				logError(ex);
			}
			return null;
		}

		// Errors are deliberately ignored.
		private void logError(Throwable ex) {
		}

		public java.beans.PropertyDescriptor mapURLPropertyDescriptor() {
			java.beans.PropertyDescriptor rv = null;
			try {
				try {
					java.lang.reflect.Method rmeth = null;
					java.lang.reflect.Method wmeth = null;
					try {
						java.lang.Class params[] = {  };
						// An empty parameter array selects the no-argument getter.
						rmeth = getBeanClass().getMethod("getMapURL", params);
					} catch (Throwable ex) {
						logError(ex);
						rmeth = findMethod(getBeanClass(), "getMapURL", 0);
					}
					try {
						java.lang.Class params[] = { (stringClassCache == null) ? (stringClassCache = loadClass("java.lang.String")) : stringClassCache };
						wmeth = getBeanClass().getMethod("setMapURL", params);
					} catch (Throwable ex) {
						logError(ex);
						wmeth = findMethod(getBeanClass(), "setMapURL", 1);
					}
					rv = new java.beans.PropertyDescriptor("mapURL", rmeth, wmeth);
				} catch (Throwable ex) {
					logError(ex);
					// This constructor finds the read and write methods by naming convention and
					// throws IntrospectionException if they are absent; the outer catch then
					// leaves rv null.
					rv = new java.beans.PropertyDescriptor("mapURL", getBeanClass());
				}
				rv.setBound(true);
				rv.setDisplayName("Map URL");
				rv.setShortDescription("Image Server Output resource");
				 
			} catch (Throwable ex) {
				logError(ex);
			}
			return rv;
		}

		public java.beans.PropertyDescriptor serviceNamePropertyDescriptor() {
			java.beans.PropertyDescriptor rv = null;
			try {
				try {
					java.lang.reflect.Method rmeth = null;
					java.lang.reflect.Method wmeth = null;
					try {
						java.lang.Class params[] = {  };
						rmeth = getBeanClass().getMethod("getServiceName", params);
					} catch (Throwable ex) {
						logError(ex);
						rmeth = findMethod(getBeanClass(), "getServiceName", 0);
					}
					try {
						java.lang.Class params[] = { (stringClassCache == null) ? (stringClassCache = loadClass("java.lang.String")) : stringClassCache };
						wmeth = getBeanClass().getMethod("setServiceName", params);
					} catch (Throwable ex) {
						logError(ex);
						wmeth = findMethod(getBeanClass(), "setServiceName", 1);
					}
					rv = new java.beans.PropertyDescriptor("serviceName", rmeth, wmeth);
				} catch (Throwable ex) {
					logError(ex);
					rv = new java.beans.PropertyDescriptor("serviceName", getBeanClass());
				}
				// Marks the property as one that fires change events; AppServerLink fires
				// "serviceName" through firePropertyChange.
				rv.setBound(true);
				rv.setDisplayName("Service Name");
				rv.setShortDescription("Geo Service Name");
				 
			} catch (Throwable ex) {
				logError(ex);
			}
			return rv;
		}
		 
		/**
		 * Turns a missing class into NoClassDefFoundError, an unchecked Error, so static getters
		 * need no throws clause; the descriptor builders catch it as Throwable.
		 */
		static Class loadClass(String s) {
			try {
				return Class.forName(s);
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
}
