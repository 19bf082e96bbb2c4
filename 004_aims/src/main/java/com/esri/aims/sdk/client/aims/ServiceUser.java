package com.esri.aims.sdk.client.aims;

/**
* Implemented by objects that belong to a service proxy.
*/
public interface ServiceUser {
	/**
	 * Returns the proxy this object belongs to.
	 */
	public ServiceProxy getService();
}
