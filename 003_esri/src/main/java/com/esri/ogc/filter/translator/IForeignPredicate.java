package com.esri.ogc.filter.translator;

import com.esri.ogc.filter.translator.model.IPredicate;
import com.esri.ogc.filter.translator.model.IURITerm;

/**
 * A handler for built-in predicates that are a part of the domain model
 * 
 * For example, comparison predicates are often part of a prolog domain
 * model, if they are available they can be used to implement custom
 * foreign predicate handlers. General comparison operations and numeric
 * operations associated with equivalence can be handled using this.
 *
 */
public interface IForeignPredicate {

    /** encoded name of this foreign predicate */
    IURITerm getFunctor();
    
    /** evaluate the predicate in the establish substitution set context
     * 
     * @param model a context handler for solving ground clauses as required
     * @param goal to be solved if the functor is recognized
     * @param solns any alternate solutions need be added to this SolutionsSet
     * @return true if the predicate was handled, false if it was otherwise unrecognized
     */
    boolean eval( final ISolver model, final IPredicate goal, final Solutions solns);

}
