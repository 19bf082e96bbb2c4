package com.esri.ogc.filter.translator;

import com.esri.ogc.filter.translator.model.IExpression;

/**
 * Adding assertions to a store
 */
public interface IModelAssert {

    /** assert an assertion into the collection */
    void addExpression( final IExpression assertion);

}
