/*
 * Double-dispatch callback with one visit overload for each request source kind: parameter map or
 * XML DOM.
 */
package com.esri.csw.servlet;

import com.esri.csw.handler.CswDOMSource;
import com.esri.csw.handler.CswMapSource;

public interface CswRequestSourceVisitor {

	public void visit(CswMapSource map);
	public void visit(CswDOMSource dom);
}
