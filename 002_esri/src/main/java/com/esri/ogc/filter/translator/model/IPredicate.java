package com.esri.ogc.filter.translator.model;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.SubstitutionSet;

/**
 * This interface describes an expression with a truth value.
 */
public interface IPredicate extends IExpression
{
    /**
     * Evaluate this IPredicate.
     * 
     * @param solver The ISolver to use when evaluating this goal
     * @param solutions The context to use for this goal evaluation
     * @param sink The Solutions receiving the results
     * @return Returns True if this goal succeeded, false otherwise
     */
    boolean eval(ISolver solver, SubstitutionSet solutions, Solutions sink);
}
