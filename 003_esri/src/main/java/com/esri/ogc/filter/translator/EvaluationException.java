package com.esri.ogc.filter.translator;

import com.esri.ogc.filter.translator.model.IExpression;

/**
 * Communicates predicate evaluation failure.
 */
public class EvaluationException extends RuntimeException {

    private IExpression expr = null;

    /**
     * Create an evaluation exception.
     * @param msg the error message
     * @param expression that failed.
     */
    public EvaluationException(String msg, IExpression expression) {
        
        super(msg);
        // Keeps the expression that could not be evaluated so a handler can report it; it may be
        // null.
        this.expr = expression;
    }

    /**
     * 
     * @return expression that failed
     */
    public IExpression getExpression() {
        return expr;
    }
}
