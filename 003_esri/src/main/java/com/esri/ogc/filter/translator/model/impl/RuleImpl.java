package com.esri.ogc.filter.translator.model.impl;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.IVisitor;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.model.IDisjunction;
import com.esri.ogc.filter.translator.model.IPredicate;
import com.esri.ogc.filter.translator.model.IRule;
import com.esri.ogc.filter.translator.model.ITerm;

/**
 * Rule implementation encapsulates a general logical rule
 * 
 */
public class RuleImpl implements IRule {
	/**
	 * The body is typed as IPredicate, but the only constructor takes an IDisjunction.
	 */
	private ITerm head = null;
	private IPredicate body = null;

	public RuleImpl(ITerm head, IDisjunction body) {
		this.head = head;
		this.body = body;
	}

	/**
	 * Method getHead.
	 * 
	 * @return ITerm
	 * @see com.esri.ogc.filter.translator.model.IRule#getHead()
	 */
	public ITerm getHead() {
		return head;
	}

	/**
	 * Method getBody.
	 * 
	 * @return IPredicate
	 * @see com.esri.ogc.filter.translator.model.IRule#getBody()
	 */
	public IPredicate getBody() {
		return body;
	}

	/**
	 * @see com.esri.ogc.filter.translator.IVisitor#visitRule(IRule)
	 */
	public void acceptVisitor(IVisitor visitor) {
		visitor.visitRule(this);
	}

	/**
	 * Always succeeds.
	 * 
	 * @param solver
	 * @param solutions
	 * @return boolean
	 */
	public boolean eval(ISolver solver, Solutions solutions) {
		// Evaluation never consults the solver or the body.
		return true;
	}

	/**
	 * Method toString.
	 * 
	 * @return String
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		// For example, head p and body q print as "p <-- q".
		buf.append(head.toString()).append(" <-- ").append(body.toString());

		return buf.toString();
	}
}
