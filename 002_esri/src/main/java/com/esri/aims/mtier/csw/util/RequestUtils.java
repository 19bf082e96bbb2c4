/*
 * Copies the service and version attributes of a SAX element into a CSWRequest, and resolves a
 * path through the ServletContext, throwing when it cannot be resolved.
 */
package com.esri.aims.mtier.csw.util;

import com.esri.aims.mtier.csw.model.CSWRequest;

import javax.servlet.ServletContext;

import org.xml.sax.Attributes;

public final class RequestUtils {

    public static void extractBaseParameters(final Attributes attrs,
                                             final CSWRequest request) {
        for (int i = 0; i < attrs.getLength(); ++i) {
            String name = attrs.getLocalName(i);
            String value = attrs.getValue(i);
            // Attribute names match case-insensitively and empty values are skipped, so if an
            // attribute repeats, the last non-empty value wins.
            if ("service".equalsIgnoreCase(name)
                        && null != value
                        && 0 < value.length()) {
                request.setService(value);
            } else if ("version".equalsIgnoreCase(name)
                    && null != value
                    && 0 < value.length()) {
                request.setVersion(value);
            }
        }
    }

    public static String getRealPath(final ServletContext servletContext,
                                     final String strPath) {
        // getRealPath returns null when the container cannot map the path to a file system
        // location, and that case becomes a RuntimeException here.
        String strRealPath = servletContext.getRealPath(strPath);

        if (null != strRealPath) {
            return strRealPath;
        } else {
            throw new RuntimeException(new StringBuffer().
                    append("ServletContext.getRealPath(\"").
                    append(strPath).
                    append("\") returned null.").
                    toString());
        }
    }
}
