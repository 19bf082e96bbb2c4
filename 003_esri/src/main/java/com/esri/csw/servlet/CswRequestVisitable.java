/*
 * Lets a request source hand itself to a CswRequestSourceVisitor for double dispatch.
 */
package com.esri.csw.servlet;

public interface CswRequestVisitable {
	public void accept(CswRequestSourceVisitor visitor);
}
