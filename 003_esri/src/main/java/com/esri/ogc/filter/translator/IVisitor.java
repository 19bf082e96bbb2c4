package com.esri.ogc.filter.translator;

import com.esri.ogc.filter.translator.model.IConjunction;
import com.esri.ogc.filter.translator.model.IDisjunction;
import com.esri.ogc.filter.translator.model.IImplication;
import com.esri.ogc.filter.translator.model.IList;
import com.esri.ogc.filter.translator.model.ILiteralTerm;
import com.esri.ogc.filter.translator.model.INumberTerm;
import com.esri.ogc.filter.translator.model.IPredicate;
import com.esri.ogc.filter.translator.model.IQNameTerm;
import com.esri.ogc.filter.translator.model.IRule;
import com.esri.ogc.filter.translator.model.IStruct;
import com.esri.ogc.filter.translator.model.ITuple;
import com.esri.ogc.filter.translator.model.IURITerm;
import com.esri.ogc.filter.translator.model.IVar;

/**
 * Expression Visitor
 */
public interface IVisitor {

    /**
     * visit the list and any contained terms
     *
     * @param item
     */
    void visitList(IList item);


    /**
     * convert the tuple to our model
     *
     * @param item
     */
    void visitTuple(ITuple item);


    /**
     * convert the qname to our model
     *
     * @param item
     */
    void visitQNameTerm(IQNameTerm item);


    /**
     * convert the uri to our model
     *
     * @param item
     */
    void visitURITerm(IURITerm item);


    /**
     * convert the predicate and terms to our model
     *
     * @param item
     */
    void visitStruct(IStruct item);


    /**
     * convert the rule to our model
     *
     * @param item
     */
    void visitRule(IRule item);


    /**
     * convert the variable to our model
     *
     * @param item
     */
    void visitVariable(IVar item);


    /**
     * convert the literal to our model
     *
     * @param item
     */
    void visitLiteral(ILiteralTerm item);


    /**
     * convert the absract number to our model
     *
     * @param item
     */
    void visitNumber(INumberTerm item);


    /**
     * visit each item in the conjunction
     *
     * @param item
     */
    void visitConjunction(IConjunction item);


    /**
     * visit each item in the disjunction
     *
     * @param item
     */
    void visitDisjunction(IDisjunction item);

    /**
     * Unlike the other visits, no contract is stated for implications and bare predicates.
     */
    void visitImplication(IImplication item);

    /**
     * Implementations decide whether to descend into the predicate's terms.
     */
    void visitPredicate(IPredicate item);
}
