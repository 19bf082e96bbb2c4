/*
 * Pairs a name with a wfsName; both package-visible fields start as null.
 */
package com.esri.wfs.util;

class FieldEntry {
	String name = null;
	String wfsName = null;
}
