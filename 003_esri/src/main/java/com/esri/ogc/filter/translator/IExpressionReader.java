package com.esri.ogc.filter.translator;

import com.esri.ogc.filter.translator.model.IExpression;

/** events for callbacks from the sink of an expression filter */
public interface IExpressionReader {

    /** called for each expression read */
    void expression( final IExpression clause);

}
