package com.esri.aims.sdk.cs.geod;

/**
 * Mixin interface for objects that can represent themselves as a name, number pair within PE.
 */
public interface PENamedObject extends PEObject {
/**
 * get a name for this object suitable for the PE format produced by this object's getPEString method. This name identifies the object.
 * @return String the name used to generate this format.
 */
	public String getPEName();
	
/**
 * get the number for this object suitable for the PE format produced by this object's getPEString method.
 * @return int the number identifying this object in the current PE format.
 */
	public int getPENumber();
}
