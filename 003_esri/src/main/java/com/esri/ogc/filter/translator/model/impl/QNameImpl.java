package com.esri.ogc.filter.translator.model.impl;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.IVisitor;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.model.IQNameTerm;
import com.esri.ogc.filter.translator.model.IURITerm;

/**
 * A URI modeled in namespace + label form. We call this pair of namespace &
 * label a qname term. The qname however is not meant as a replacement for a
 * full URI. Full URIs are modeled with another type.
 * 
 */

public class QNameImpl extends URIImpl implements IQNameTerm {
	private final String ns;
	private final String label;
	private final String qname;
	private final int hashCode;

	/**
	 * Constructor for QNameImpl.
	 * 
	 * @param namespace
	 *            String
	 * @param label
	 *            String
	 * @param qname
	 *            String
	 */
	public QNameImpl(String namespace, String label, String qname) {
		// The super URI is namespace plus label; a null namespace counts as "".
		super((null == namespace ? "" : namespace) + label);
		this.label = label;
		if (null == namespace) {
			this.ns = "";
		} else {
			this.ns = namespace;
		}

		// With no qname given, the label stands in for it.
		if (null == qname) {
			this.qname = label;
		} else {
			this.qname = qname;
		}

		// For example, ns hash 8 and label hash 5 give (8 >> 1) ^ 5 = 4 ^ 5 = 1.
		hashCode = ((this.ns.hashCode()) >> 1) ^ label.hashCode();
	}

	/**
	 * Named accept rather than acceptVisitor, so it does not override the acceptVisitor inherited
	 * through URIImpl.
	 */
	public void accept(IVisitor visitor) {
		visitor.visitQNameTerm(this);
	}

	/**
	 * @see com.esri.ogc.filter.translator.model.ITerm#isQName()
	 */
	public boolean isQName() {
		return true;
	}

	/**
	 * this is a URI, though the label part is special
	 * 
	 * @see com.esri.ogc.filter.translator.model.ITerm#isURI()
	 */
	public boolean isURI() {
		return true;
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		return new QNameImpl(ns, label, qname);
	}

	/**
	 * @see com.esri.ogc.filter.translator.model.IQNameTerm#getNamespace()
	 */
	public final String getNamespace() {
		return ns;
	}

	/**
	 * @see com.esri.ogc.filter.translator.model.IQNameTerm#getLabel()
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * @see com.esri.ogc.filter.translator.model.IQNameTerm#getQName()
	 */
	public final String getQName() {
		return qname;
	}

	/**
	 * boolean
	 * 
	 * @param solver
	 * @param solutions
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.ISolver#eval(IQNameTerm, Solutions)
	 */
	public boolean eval(ISolver solver, Solutions solutions) {
		return solver.eval(this, solutions);
	}

	/**
	 * Method hashCode.
	 * 
	 * @return int
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return hashCode;
	}

	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		if (null == obj) {
			return false;
		} else if (this == obj) {
			return true;
		} else if (obj instanceof IQNameTerm) {
			IQNameTerm other = (IQNameTerm) obj;
			// qname plays no part in equality; only label and namespace count.
			return this.label.equals(other.getLabel())
					&& this.ns.equals(other.getNamespace());
		} else if (obj instanceof IURITerm) {
			// a plain URI term matches when its URI equals the label
			IURITerm us = (IURITerm) obj;
			// A plain URI term is compared with the label alone, not with namespace plus label.
			return this.label.equals(us.getURI());
		}
		return false;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		// An empty namespace prints the label alone; otherwise the form is <ns>label.
		if (0 < ns.length()) {
			buf.append("<").append(ns).append(">").append(label);
		} else {
			buf.append(label);
		}

		return buf.toString();
	}
}
