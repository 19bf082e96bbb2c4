package com.esri.ogc.filter.translator;

import com.esri.ogc.filter.translator.model.IPredicate;
import com.esri.ogc.filter.translator.model.IURITerm;

/**
 * The base class for foreign (or built-in) predicates programmed to work directly against the model.
 *
 */
public interface IForeignPredicate {
    /**
     * The functor is the registry key; a struct goal whose head equals it is routed to this
     * predicate instead of the fact base.
     */
    public abstract IURITerm getFunctor();

    public abstract boolean eval(ISolver solver, IPredicate predicate, SubstitutionSet subSets, Solutions results);
}
