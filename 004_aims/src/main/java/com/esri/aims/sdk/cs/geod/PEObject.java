package com.esri.aims.sdk.cs.geod;

/**
 * Mixin interface for objects that can generate PE Strings.
 */
public interface PEObject {
	/**
	 * Returns this object written in PE format.
	 */
	public String getPEString();
}
