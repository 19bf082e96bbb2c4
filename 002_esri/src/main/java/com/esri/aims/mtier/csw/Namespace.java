/*
 * Holds the catalogue service namespace URI, which qualifies the default record type name.
 */
package com.esri.aims.mtier.csw;

public interface Namespace
{
	String URI = "http://www.opengis.net/cat/csw";
}
