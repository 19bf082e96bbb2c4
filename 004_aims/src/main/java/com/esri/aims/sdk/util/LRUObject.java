package com.esri.aims.sdk.util;

/**
 * The LRUObject interface (used in conjunction with LRUCollection).
 * <p>
 * This code that is being cached needs to be able to deprecate the object in a thread safe manner. The
 * LRUObject interface provides a mechanism for LRUCollection to determine if the
 * object can be deprecated or not in a thread safe manner and then call the deprecate() method to 
 * destroy the object.
 * </p>
 */
public interface LRUObject {
	/**
	 * Can the object be deprecated ?
	 * <p> Implement a method which determines if the cached object can be deprecated and returns.
	 * true if it can be and false otherwise.
	 * </p>
	 *
	 * @return boolean if the object can be deprecated or not.
	 */
	boolean isDeprecatable();
	/**
	 * Deprecate object.
	 * <p> Implement a method which deprecates the object. This call implies that all resources that
	 * are used should be shutdown. Associated threads, threadgroups join() and destroy() should be called here.
	 * Any references that are being maintained by this object should be nulled if possible.
	 * </p>
	 */
	void deprecate();
}
