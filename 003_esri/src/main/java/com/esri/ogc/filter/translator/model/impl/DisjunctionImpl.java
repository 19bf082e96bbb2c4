/*
 * Holds an ordered, fixed array of predicates joined by logical or, printed with "; " between
 * them. Evaluation and visiting hand this object to the solver or visitor, which choose the
 * IDisjunction overload. Array input is copied, and getPredicates returns a copy, so the stored
 * array is not exposed through them. Equality is order-sensitive against any IDisjunction.
 */
package com.esri.ogc.filter.translator.model.impl;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.IVisitor;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.model.IDisjunction;
import com.esri.ogc.filter.translator.model.IPredicate;

import java.util.Collection;

/**
 * A logical 'or' of propositions.
 * 
 */
public class DisjunctionImpl implements IDisjunction {
	private final IPredicate[] conjArray;

	public DisjunctionImpl(IPredicate[] predicates) {
		conjArray = new IPredicate[predicates.length];
		// Copy so the caller's array can be reused without affecting this disjunction.
		System.arraycopy(predicates, 0, conjArray, 0, predicates.length);
	}

	public DisjunctionImpl(IPredicate pred) {
		// Wraps one predicate as a one-element disjunction; the argument is stored as given.
		conjArray = new IPredicate[1];
		conjArray[0] = pred;
	}

	public DisjunctionImpl(Collection collection) {
		conjArray = (IPredicate[]) collection.toArray(new IPredicate[0]);
	}

	public boolean eval(ISolver solver, Solutions solutions) {
		return solver.eval(this, solutions);
	}

	/**
	 * @see com.esri.ogc.filter.translator.IVisitor#visitDisjunction(IDisjunction)
	 */
	public void acceptVisitor(IVisitor visitor) {
		visitor.visitDisjunction(this);
	}

	public int size() {
		return conjArray.length;
	}

	public IPredicate[] getPredicates() {
		IPredicate[] preds = new IPredicate[conjArray.length];
		System.arraycopy(conjArray, 0, preds, 0, conjArray.length);
		return preds;
	}

	public IPredicate item(int i) {
		return conjArray[i];
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		// For predicates a and b the result is "a; b"; an empty disjunction gives "".
		for (int i = 0; i < conjArray.length; i++) {
			sb.append(conjArray[i].toString());
			if (i < conjArray.length - 1) {
				sb.append("; ");
			}
		}

		return sb.toString();
	}

	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		if (null == obj) {
			return false;
		} else if (this == obj) {
			return true;
		} else if (obj instanceof IDisjunction) {
			IDisjunction test = (IDisjunction) obj;
			// Sizes must match before the pairwise loop, so item(i) stays in range.
			if (test.size() != conjArray.length) {
				return false;
			}

			for (int i = 0; i < test.size(); i++) {

				if (!conjArray[i].equals(test.item(i))) {
					return false;
				}
			}

			return true;
		}
		return false;
	}
}
