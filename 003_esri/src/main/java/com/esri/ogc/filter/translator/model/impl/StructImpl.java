package com.esri.ogc.filter.translator.model.impl;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.IVisitor;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.TermFactory;
import com.esri.ogc.filter.translator.helpers.TermHelper;
import com.esri.ogc.filter.translator.model.IStruct;
import com.esri.ogc.filter.translator.model.ITerm;

import java.util.List;

/**
 * Structure term holds a head functor and a list of zero or more arguments. As
 * such, this is a functor with arity >= 0.
 * 
 */
public final class StructImpl extends AbstractTerm implements IStruct {
	private final ITerm predicate; // the functor
	private final ITerm[] args; // the argument(s)

	/**
	 * Constructor for StructImpl without arguments.
	 * 
	 * @param functor
	 *            ITerm
	 */
	public StructImpl(ITerm functor) {
		this.predicate = functor;
		this.args = new ITerm[0];
	}

	public StructImpl(ITerm functor, ITerm oneArg) {
		this.predicate = functor;
		this.args = new ITerm[1];
		this.args[0] = oneArg;
	}

	/**
	 * Each string becomes a literal argument through TermFactory, in array order.
	 */
	public StructImpl(ITerm functor, String[] oneArg) {
		this.predicate = functor;
		this.args = new ITerm[oneArg.length];
		TermFactory rf = TermFactory.newInstance();
		for (int i = 0; i < oneArg.length; i++) {
			args[i] = rf.getLiteral(oneArg[i]);
		}
	}

	/**
	 * Constructor for StructImpl.
	 * 
	 * @param functor
	 *            ITerm
	 * @param oneArg
	 *            ITerm
	 * @param twoArg
	 *            ITerm
	 */
	public StructImpl(ITerm functor, ITerm oneArg, ITerm twoArg) {
		this.predicate = functor;
		this.args = new ITerm[2];
		this.args[0] = oneArg;
		this.args[1] = twoArg;
	}

	/**
	 * Constructor for StructImpl.
	 * 
	 * @param functor
	 *            ITerm
	 * @param list
	 *            List
	 */
	public StructImpl(ITerm functor, List list) {
		this.predicate = functor;
		// Copies the list's elements into a fresh array in list order.
		this.args = (ITerm[]) list.toArray(TermHelper.EMPTY_TERM_ARRAY);
	}

	/**
	 * Constructor for StructImpl.
	 * 
	 * @param functor
	 *            ITerm
	 * @param terms
	 *            ITerm[]
	 */
	public StructImpl(ITerm functor, ITerm[] terms) {
		this.predicate = functor;
		this.args = new ITerm[terms.length];
		// Defensive copy of the caller's array.
		System.arraycopy(terms, 0, this.args, 0, terms.length);
	}

	/**
	 * @see com.esri.ogc.filter.translator.IVisitor#visitStruct(IStruct)
	 */
	public void acceptVisitor(IVisitor visitor) {
		visitor.visitStruct(this);
	}

	/**
	 * Method isGround.
	 * 
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.model.ITerm#isGround()
	 */
	public boolean isGround() {
		// A struct with no arguments is ground regardless of its functor; the functor is not
		// checked.
		for (int i = 0; i < args.length; i++) {
			if (!args[i].isGround()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * boolean
	 * 
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.model.ITerm#isUnbound()
	 */
	public boolean isUnbound() {
		// Unbound here means that some argument is not ground.
		return !isGround();
	}

	/**
	 * boolean
	 * 
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.model.ITerm#isStructure()
	 */
	public boolean isStructure() {
		return true;
	}

	/**
	 * Method getHead.
	 * 
	 * @return ITerm
	 * @see com.esri.ogc.filter.translator.model.IStruct#getHead()
	 */
	public ITerm getHead() {
		return predicate;
	}

	/**
	 * Method isEmpty.
	 * 
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.model.IStruct#isEmpty()
	 */
	public boolean isEmpty() {
		return 0 == this.args.length;
	}

	/**
	 * Method item.
	 * 
	 * @param i
	 *            int
	 * @return ITerm
	 * @see com.esri.ogc.filter.translator.model.IStruct#item(int)
	 */
	public ITerm item(int i) {
		return args[i];
	}

	/**
	 * int
	 * 
	 * @return int
	 * @see com.esri.ogc.filter.translator.model.IStruct#size()
	 */
	public int size() {
		// args is final and set in every constructor, so the null branch never applies.
		return null == args ? 0 : args.length;
	}

	/**
	 * Method items.
	 * 
	 * @return ITerm[]
	 * @see com.esri.ogc.filter.translator.model.IStruct#items()
	 */
	public ITerm[] items() {
		ITerm[] argArray = new ITerm[args.length];
		System.arraycopy(args, 0, argArray, 0, args.length);
		return argArray;
	}

	/**
	 * boolean
	 * 
	 * @param solver
	 * @param solutions
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.ISolver#eval(IStruct, Solutions)
	 */
	public boolean eval(ISolver solver, Solutions solutions) {
		return solver.eval(this, solutions);
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(predicate.toString()).append("(");

		for (int i = 0; i < args.length; i++) {
			buf.append(args[i]).append(i == (args.length - 1) ? "" : ", ");
		}
		buf.append(")");
		return buf.toString();
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public final int hashCode() {
		// XOR of the functor and argument hashes ignores argument order, so f(a, b) and f(b, a)
		// collide while equals tells them apart.
		int hash = predicate.hashCode();
		for (int i = 0; i < args.length; i++) {
			hash ^= args[i].hashCode();
		}
		return hash;
	}

	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		if (null == obj) {
			return false;
		} else if (this == obj) {
			return true;
		} else if (obj instanceof IStruct) {
			boolean result = true;
			IStruct s2 = (IStruct) obj;

			// The functor and arity must both match before arguments are compared position by
			// position.
			if (!predicate.equals(s2.getHead()) || s2.size() != this.size()) {
				return false;
			}

			for (int i = 0; i < args.length; i++) {
				result = args[i].equals(s2.item(i));
				if (!result) {
					break;
				}
			}
			return result;
		}
		return false;
	}
}
