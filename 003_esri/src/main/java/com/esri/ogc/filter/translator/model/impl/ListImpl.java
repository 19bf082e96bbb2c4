package com.esri.ogc.filter.translator.model.impl;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.IVisitor;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.model.IList;
import com.esri.ogc.filter.translator.model.ITerm;

import java.util.Arrays;
import java.util.List;

/**
 * List term, which can be a constant with the empty list, or can be a logic
 * variable
 * 
 */
@SuppressWarnings("unchecked")
public class ListImpl extends AbstractTerm implements IList {
	/**
	 * Backed directly by the caller's list, or by the array through Arrays.asList, with no copy,
	 * so outside changes show through.
	 */
	private final List list;
	/**
	 * -1 marks a hash not yet computed; it is never reset, so it must not be read before the list
	 * stops changing.
	 */
	private int hashCode = -1;
	private final static ITerm[] EMPTY_TERM_ARRAY = new ITerm[0];
	private boolean unifyTail = false;

	public ListImpl(ITerm[] terms) {
		this.list = Arrays.asList(terms);
	}

	public ListImpl(List list) {
		this.list = list;
	}

	/**
	 * Method setUnifyTail.
	 * 
	 * @param b
	 *            boolean
	 * @see com.esri.ogc.filter.translator.model.IList#setUnifyTail(boolean)
	 */
	public void setUnifyTail(boolean b) {
		unifyTail = b;

	}

	/**
	 * Method isUnifyTail.
	 * 
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.model.IList#isUnifyTail()
	 */
	public boolean isUnifyTail() {
		return unifyTail;
	}

	/**
	 * Succeeds when every item of the list is ground.
	 * 
	 * @param solver
	 * @param solutions
	 * @return boolean
	 */
	public boolean eval(ISolver solver, Solutions solutions) {
		return isGround();
	}

	/**
	 * @see com.esri.ogc.filter.translator.IVisitor#visitList(IList)
	 */
	public void acceptVisitor(IVisitor visitor) {
		visitor.visitList(this);
	}

	/**
	 * boolean
	 * 
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.model.ITerm#isList()
	 */
	public boolean isList() {
		return true;
	}

	public Object clone() {
		// Shallow clone: the copy shares the same backing list.
		ListImpl varList = new ListImpl(this.list);
		varList.unifyTail = this.unifyTail;
		return varList;
	}

	/**
	 * An empty list counts as ground.
	 */
	public boolean isGround() {
		for (int i = 0; i < list.size(); i++) {
			ITerm term = (ITerm) list.get(i);
			if (!term.isGround()) {
				return false;
			}
		}

		return true;
	}

	public boolean isEmpty() {
		return this.list.isEmpty();
	}

	public ITerm item(int i) {
		return (ITerm) list.get(i);
	}

	public int size() {
		return list.size();
	}

	public ITerm[] items() {
		return (ITerm[]) this.list.toArray(EMPTY_TERM_ARRAY);
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("[");
		for (int i = 0; i < list.size(); i++) {
			// With unifyTail set, the second-last item is followed by " | ", giving Prolog-style
			// tail notation; for example [a, b | T].
			if (i == (list.size() - 2)) {
				if (unifyTail) {
					buf.append(list.get(i)).append(" | ");
				} else {
					buf.append(list.get(i)).append(", ");
				}
			} else {
				buf.append(list.get(i)).append(
						(i == (list.size() - 1)) ? "" : ", ");
			}
		}

		buf.append("]");
		return buf.toString();
	}

	/**
	 * Method hashCode.
	 * 
	 * @return int
	 * @see java.lang.Object#hashCode()
	 */
	public final int hashCode() {
		// A list whose XOR comes out as -1 is recomputed on each call, and each pass XORs into the
		// stored value again, so the result can change between calls.
		if (-1 == hashCode) {
			for (int i = 0; i < list.size(); i++) {
				// XOR ignores order, so [a, b] and [b, a] hash alike even though equals tells them
				// apart.
				hashCode ^= list.get(i).hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Method equals.
	 * 
	 * @param obj
	 *            Object
	 * @return boolean
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		if (null == obj) {
			return false;
		} else if (this == obj) {
			return true;
		} else if (obj instanceof IList) {
			IList test = (IList) obj;
			if (test.size() == this.size()) {
				for (int i = 0; i < this.list.size(); i++) {
					if (!this.list.get(i).equals(test.item(i))) {
						return false;
					}
				}
				return true;
			}

			return false;

		}
		return false;
	}
}
