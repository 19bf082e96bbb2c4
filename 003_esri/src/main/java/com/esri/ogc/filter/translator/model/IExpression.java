package com.esri.ogc.filter.translator.model;

import com.esri.ogc.filter.translator.IVisitor;

/**
 * Root of the model; visitor dispatch starts here.
 */
public interface IExpression {
	/**
	 * Visitor accept method
	 * 
	 * @param v
	 */
	void acceptVisitor(IVisitor v);
}
