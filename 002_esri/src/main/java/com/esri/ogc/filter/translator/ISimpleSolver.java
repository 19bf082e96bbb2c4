/*
 * Single-method contract for evaluating a predicate against substitutions, collecting solutions in
 * results.
 */
package com.esri.ogc.filter.translator;

import com.esri.ogc.filter.translator.model.IPredicate;

public interface ISimpleSolver {
    public abstract boolean eval(IPredicate predicate, SubstitutionSet subsets, Solutions results);
}
