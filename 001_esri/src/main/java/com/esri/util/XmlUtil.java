/*
 * Exposes the auth layer's XML helpers under the com.esri.util package.
 */
package com.esri.util;

public class XmlUtil extends com.esri.aims.mtier.auth.XmlUtil {}
