package com.esri.ogc.filter.translator.model.impl;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.IVisitor;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.model.IImplication;
import com.esri.ogc.filter.translator.model.IPredicate;
import com.esri.ogc.filter.translator.model.ITerm;

/**
 * Logical implication, the "-->" in logic
 * 
 */
public class ImplicationImpl implements IImplication {
	/**
	 * Head and body are stored as given, without copies or null checks; toString fails on a null
	 * head or body.
	 */
	private final ITerm head;
	private final IPredicate body;

	public ImplicationImpl(ITerm head, IPredicate body) {
		this.head = head;
		this.body = body;
	}

	/**
	 * Method getHead.
	 * 
	 * @return ITerm
	 * @see com.esri.ogc.filter.translator.model.IImplication#getHead()
	 */
	public ITerm getHead() {
		return head;
	}

	/**
	 * Method getBody.
	 * 
	 * @return IPredicate
	 * @see com.esri.ogc.filter.translator.model.IImplication#getBody()
	 */
	public IPredicate getBody() {
		return body;
	}

	/**
	 * boolean
	 * 
	 * @param solver
	 * @param solutions
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.ISolver#eval(IImplication, Solutions)
	 */
	public boolean eval(ISolver solver, Solutions solutions) {
		return solver.eval(this, solutions);
	}

	/**
	 * @see com.esri.ogc.filter.translator.IVisitor#visitImplication(IImplication)
	 */
	public void acceptVisitor(IVisitor visitor) {
		visitor.visitImplication(this);
	}

	/**
	 * String
	 * 
	 * @return String
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// For example, head p and body q print as "p --> q".
		return head.toString() + " --> " + body.toString();
	}

}
