package com.esri.ogc.filter.translator;

import com.esri.ogc.filter.translator.model.IConjunction;
import com.esri.ogc.filter.translator.model.IDisjunction;
import com.esri.ogc.filter.translator.model.IExpression;
import com.esri.ogc.filter.translator.model.IList;
import com.esri.ogc.filter.translator.model.IPredicate;
import com.esri.ogc.filter.translator.model.IPredicateContainer;
import com.esri.ogc.filter.translator.model.IQNameTerm;
import com.esri.ogc.filter.translator.model.IStruct;
import com.esri.ogc.filter.translator.model.ITerm;
import com.esri.ogc.filter.translator.model.ITermContainer;
import com.esri.ogc.filter.translator.model.IVar;
import com.esri.ogc.filter.translator.model.IXmlElementTerm;

/**
 * If the expression has any free variables, it will return a new expression with bound variables. If there are no free
 * variables then the same (now trusted) object is returned.
 * 
 * Intended to be a nested, recursive step in the implementation of more abstract handler interfaces. Terms are just
 * immutable. An immutable state is a global state, we must leave this to other incarnations and in this case just be
 * factory implementations.
 *
 */
public class Instantiate {

    /**
     * instantiate a new/existing immutable expression. If there are no free-vars then this returns the incoming object
     *
     * @param expression
     * @param set
     * @return (potentially) new expression where an free-vars are replaced
     */
    public final IExpression instantiate(final IExpression expression, final SubstitutionSet set) {
	// Containers are rebuilt item by item; only conjunctions and disjunctions can be recreated,
	// and any other container kind throws.
	if(expression instanceof IPredicateContainer){
	    final IPredicateContainer container = (IPredicateContainer) expression;
	    final int n = container.size();
	    final IPredicate[] items = new IPredicate[n];
	    for(int i = 0;i < n;i++){
		items[i] = (IPredicate) instantiate(container.item(i), set);
	    }
	    if(expression instanceof IConjunction){
		return ff.getConjunction(items);
	    }else if(expression instanceof IDisjunction){
		return ff.getDisjunction(items);
	    }else{
		throw new RuntimeException("Unable to instantiate: " + expression.toString());
	    }
	}else if(expression instanceof ITerm){
	    final ITerm term = (ITerm) expression;
	    if(term.isVariable()){
		return InstantiateVariable(term.asVariable(), set);
	    }else if(term.isGround()){
		return term;
	    }
	    ITerm[] items = null;
	    if(term instanceof ITermContainer){
		items = InstantateContainer((ITermContainer) term, set);
	    }
	    if(term.isTuple()){
		return ff.getTuple(items);
	    }else if(term instanceof IXmlElementTerm){
		final IXmlElementTerm textTerm = (IXmlElementTerm) term;
		final IList attrs = (IList) instantiate(textTerm.getAttributeList(), set);
		return ff.getXmlElementTerm(textTerm.getNamespace(), textTerm.getLabel(), textTerm.getQName(), attrs);
	    }else if(term.isStructure()){
		final IStruct struct = (IStruct) term;
		return ff.getStruct((IQNameTerm) instantiate(struct.getHead(), set), items);
	    }else if(term.isList()){
		final IList list = (IList) term;
		// prolog list implementations can have unified (bar) tail values
		if(list.isUnifyTail()){
		    final ITerm t = items[list.size() - 1];
		    if(t instanceof IList){
			final IList tail = (IList) t;
			// An empty tail simply drops the bar, e.g. [a|[]] becomes [a].
			if(0 == tail.size()){
			    final ITerm[] nitems = new ITerm[items.length - 1];
			    System.arraycopy(items, 0, nitems, 0, items.length - 1);
			    return ff.getList(nitems, false);
			}else{
			    final ITerm[] nitems = new ITerm[items.length - 1 + tail.size()];
			    System.arraycopy(items, 0, nitems, 0, items.length - 1);
			    System.arraycopy(tail.items(), 0, nitems, items.length - 1, tail.size());
			    return ff.getList(nitems, false);
			}
		    }
		}
		final boolean t = list.isUnifyTail();
		return ff.getList(items, t);
	    }
	    // Any other non-ground term is cloned rather than shared.
	    return (ITerm) term.clone();
	}
	throw new RuntimeException("Can't instantiate: " + expression.toString());
    }


    /*
     * ------------- private instance implementation --------------
     */

    private ITerm[] InstantateContainer(final ITermContainer container, final SubstitutionSet set) {
	final ITerm[] items = new ITerm[container.size()];
	for(int i = 0;i < items.length;i++){
	    items[i] = (ITerm) instantiate(container.item(i), set);
	}
	return items;
    }


    /** instantiate a new (immutable) term value if the variable is bound in the substituion set */
    private ITerm InstantiateVariable(final IVar var, final SubstitutionSet set) {
	if(set.contains(var.getVariableLabel())){
	    final ITerm already_built = set.get(var.getVariableLabel());
	    // A variable bound to another variable becomes a fresh variable with the bound one's
	    // label; it is not resolved further.
	    if(already_built.isVariable()){
		final String foreign_label = foreign_label(already_built.asVariable().getVariableLabel(), set);
		return ff.getVariable(foreign_label);
	    }
	    return already_built;
	}
	// An unbound variable is replaced by a new variable with the same label.
	final String namespace = label(var.getVariableLabel(), set);
	return ff.getVariable(namespace);
    }

    private String label(final String rel, final SubstitutionSet set) {
	return rel;
    }


    private String foreign_label(final String rel, final SubstitutionSet set) {
	return rel;
    }

    private static TermFactory ff = TermFactory.newInstance();
}
