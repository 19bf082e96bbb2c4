package com.esri.ogc.filter.translator;

/**
 * Primarily a marker interface
 *
 */
public interface IExtendLogic extends IModel {

    /** add a foreign predicate to support knowledge that isn't in the form of rules */
    void addForeignPredicate( final IForeignPredicate foreign);

}
