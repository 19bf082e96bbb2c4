package com.esri.ogc.filter.translator.model.impl;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.IVisitor;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.helpers.TermHelper;
import com.esri.ogc.filter.translator.model.ITerm;
import com.esri.ogc.filter.translator.model.ITuple;

import java.util.Collection;

/**
 * Tuple's are immutable collections of logic terms.
 * 
 */
public final class TupleImpl extends AbstractTerm implements ITuple {
	private ITerm[] members = null;

	/**
	 * Constructor for TupleImpl.
	 * 
	 * @param memberz
	 *            Collection
	 */
	public TupleImpl(Collection memberz) {
		// Members come in the collection's iteration order.
		this.members = (ITerm[]) memberz.toArray(TermHelper.EMPTY_TERM_ARRAY);
	}

	/**
	 * Constructor for TupleImpl.
	 * 
	 * @param first
	 *            ITerm
	 * @param second
	 *            ITerm
	 */
	public TupleImpl(ITerm first, ITerm second) {
		// Two-element tuple, stored in the given order.
		this.members = new ITerm[2];
		this.members[0] = first;
		this.members[1] = second;
	}

	public TupleImpl(ITerm[] memberz) {
		// Defensive copy, which keeps the tuple unchanged by later edits to the caller's array.
		this.members = new ITerm[memberz.length];
		System.arraycopy(memberz, 0, this.members, 0, memberz.length);
	}

	/**
	 * @see com.esri.ogc.filter.translator.IVisitor#visitTuple(ITuple)
	 */
	public void acceptVisitor(IVisitor visitor) {
		visitor.visitTuple(this);
	}

	/**
	 * boolean
	 * 
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.model.ITerm#isTuple()
	 */
	public boolean isTuple() {
		return true;
	}

	/**
	 * Method isGround.
	 * 
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.model.ITerm#isGround()
	 */
	public boolean isGround() {
		for (int i = 0; i < members.length; i++) {
			if (!members[i].isGround()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Method isEmpty.
	 * 
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.model.ITuple#isEmpty()
	 */
	public boolean isEmpty() {
		return 0 == this.members.length;
	}

	/**
	 * Method item.
	 * 
	 * @param i
	 *            int
	 * @return ITerm
	 * @see com.esri.ogc.filter.translator.model.ITuple#item(int)
	 */
	public ITerm item(int i) {
		return members[i];
	}

	/**
	 * Method items.
	 * 
	 * @return ITerm[]
	 * @see com.esri.ogc.filter.translator.model.ITuple#items()
	 */
	public ITerm[] items() {
		// Returns a copy so callers cannot change the tuple's members.
		ITerm[] args = new ITerm[members.length];
		System.arraycopy(members, 0, args, 0, members.length);
		return args;
	}

	/**
	 * Method size.
	 * 
	 * @return int
	 * @see com.esri.ogc.filter.translator.model.ITuple#size()
	 */
	public int size() {
		return members.length;
	}

	/**
	 * boolean
	 * 
	 * @param solver
	 * @param solutions
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.ISolver#eval(ITuple, Solutions)
	 */
	public boolean eval(ISolver solver, Solutions solutions) {
		return solver.eval(this, solutions);
	}

	/**
	 * String
	 * 
	 * @return String
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("{");

		for (int i = 0; i < members.length; i++) {
			buf.append(members[i]).append(i == (members.length - 1) ? "" : ", ");
		}

		buf.append("}");
		return buf.toString();
	}

	/**
	 * int
	 * 
	 * @return int
	 * @see java.lang.Object#hashCode()
	 */
	public final int hashCode() {
		// Starts from -1, so an empty tuple hashes to -1. XOR ignores order, so {a, b} and {b, a}
		// collide while equals tells them apart.
		int h = -1;
		for (int i = 0; i < members.length; i++) {
			h ^= members[i].hashCode();
		}
		return h;
	}

	/**
	 * boolean
	 * 
	 * @param o
	 *            Object
	 * @return boolean
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object o) {
		boolean result = false;

		if (null == o) {
			result = false;
		} else if (this == o) {
			result = true;
		} else if (o instanceof ITuple) {
			ITuple test = (ITuple) o;

			// A size mismatch returns early; otherwise members are compared in order and the first
			// difference stops the loop.
			if (test.size() != size()) {
				return false;
			}

			result = true;
			for (int i = 0; i < this.members.length; i++) {
				result = members[i].equals(test.item(i));
				if (!result) {
					break;
				}
			}
		}

		return result;
	}
}
