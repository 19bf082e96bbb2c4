/*
 * Helpers for request handling: they copy the service and version values into a CSWRequest from
 * either XML attributes or a parameter map, pick a class loader, and resolve servlet paths,
 * throwing when a path cannot be resolved.
 */
package com.esri.csw.util;

import com.esri.csw.model.CSWRequest;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Utilization functions for finding shared semantics in OWS requests.
 * 
 */
public final class RequestUtils {

	public static void extractBaseParameters(NamedNodeMap attrs, CSWRequest request) {
		for (int i = 0; i < attrs.getLength(); i++) {
			Node attr = attrs.item(i);
			// Names match case-insensitively, and null or empty values are skipped, so any value
			// already set on the request is kept.
			String attrName = attr.getLocalName(); // namespace ignored.
			String attrVal = attr.getNodeValue();
			if ("service".equalsIgnoreCase(attrName) && (null != attrVal) && (0 < attrVal.length())) {
				request.setService(attrVal);
			} else if ("version".equalsIgnoreCase(attrName) && (null != attrVal) && (0 < attrVal.length())) {
				request.setVersion(attrVal);
			}
		}
	}

	public static void extractBaseParameters(Map paramMap, CSWRequest request) {
		for (Iterator it = paramMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String name = (String) entry.getKey();
			// A map value may be a String or a String array; only an array's first element counts,
			// and empty arrays or other types give null, which is skipped.
			String val = getFirstString(entry.getValue());

			if ("service".equalsIgnoreCase(name) && (null != val) && (0 < val.length())) {
				request.setService(val);
			} else if ("version".equalsIgnoreCase(name) && (null != val) && (0 < val.length())) {
				request.setVersion(val);
			}
		}
	}

	private static String getFirstString(Object val) {
		if (val instanceof String) {
			return (String) val;
		}
		if (val instanceof String[]) {
			String[] strList = (String[]) val;
			if ((0 < strList.length)) {
				return strList[0];
			}
		}
		return null;
	}

	public static ClassLoader getCurrentLoader(Object fallbackObject) {
		{
			// Prefers the thread's context loader and falls back to the loader of the given
			// object's class.
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			if (loader == null) {
				loader = fallbackObject.getClass().getClassLoader();
			}
			return loader;
		}
	}

	public static String getRealPath(ServletContext context, String path) {
		String val = context.getRealPath(path);
		// A null result, which the container returns when it cannot translate the path, becomes an
		// immediate exception naming the path.
		if (null == val) {
			throw new RuntimeException("ServletContext.getRealPath(\"" + path + "\") returned null.");
		}
		return val;
	}
}
