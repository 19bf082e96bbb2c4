/*
 * Holds an ordered, fixed array of predicates joined by logical and. Evaluation and visiting hand
 * this object back to the solver or visitor, which pick the IConjunction overload, so no logic of
 * its own runs here. The array is copied when built from an array and again in getPredicates, so
 * changes to those arrays never reach the stored one. Equality compares against any IConjunction,
 * item by item in order.
 */
package com.esri.ogc.filter.translator.model.impl;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.IVisitor;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.model.IConjunction;
import com.esri.ogc.filter.translator.model.IPredicate;

import java.util.Collection;

/**
 * Logical conjunction of two or more predicates. This represents both
 * "logical and" as well as the propositional logic conjunction, where 'and' is
 * generalized to two or more conjuncts.
 * 
 */
public class ConjunctionImpl implements IConjunction {
	private final IPredicate[] predArray;

	public ConjunctionImpl(IPredicate[] predicates) {
		// Copy the caller's array so later writes to it do not change this conjunction; a null
		// array fails at .length.
		predArray = new IPredicate[predicates.length];
		System.arraycopy(predicates, 0, predArray, 0, predicates.length);
	}

	public ConjunctionImpl(Collection collection) {
		// toArray with an empty typed array returns a new IPredicate[] of the collection's size; a
		// non-IPredicate element raises ArrayStoreException.
		predArray = (IPredicate[]) collection.toArray(new IPredicate[0]);
	}

	/**
	 * boolean
	 * 
	 * @param solver
	 * @param solutions
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.ISolver#eval(IConjunction, Solutions)
	 */
	public boolean eval(ISolver solver, Solutions solutions) {
		return solver.eval(this, solutions);
	}

	/**
	 * @see com.esri.ogc.filter.translator.IVisitor#visitConjunction(IConjunction)
	 */
	public void acceptVisitor(IVisitor visitor) {
		visitor.visitConjunction(this);
	}

	public int size() {
		return predArray.length;
	}

	public IPredicate[] getPredicates() {
		IPredicate[] predicates = new IPredicate[predArray.length];
		System.arraycopy(predArray, 0, predicates, 0, predArray.length);
		return predicates;
	}

	public IPredicate item(int i) {
		return predArray[i];
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		// Puts ", " between items and none after the last: predicates a, b, c give "a, b, c", and
		// an empty conjunction gives "".
		for (int i = 0; i < predArray.length; i++) {
			buf.append(predArray[i]);
			if (i < predArray.length - 1) {
				buf.append(", ");
			}
		}

		return buf.toString();
	}

	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		if (null == obj) {
			return false;
		} else if (this == obj) {
			return true;
		} else if (obj instanceof IConjunction) {
			IConjunction test = (IConjunction) obj;
			// Equality is positional: {a, b} and {b, a} are not equal.
			if (predArray.length != test.size()) {
				return false;
			}

			for (int i = 0; i < test.size(); i++) {

				if (!predArray[i].equals(test.item(i))) {
					return false;
				}
			}

			return true;
		}
		return false;
	}
}
