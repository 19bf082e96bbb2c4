package com.esri.ogc.filter.translator.helpers;

import com.esri.ogc.filter.translator.IVisitor;
import com.esri.ogc.filter.translator.model.IConjunction;
import com.esri.ogc.filter.translator.model.IDisjunction;
import com.esri.ogc.filter.translator.model.IExpression;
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
 * Default no op visitor
 *
 */
public abstract class VisitorImpl implements IVisitor {
  /**
   * Do nothing
   * 
   * @param obj
   */
  protected void visitUnhandled(IExpression obj) {
  }

  /**
   * Do nothing
   * 
   * @param pred
   */
  public void visitPredicate(IPredicate pred) {
    // Every default funnels into visitUnhandled, so a subclass can catch all unhandled kinds with
    // one override.
    visitUnhandled(pred);
  }

  /**
   * Do nothing
   * 
   * @param struct
   */
  public void visitStruct(IStruct struct) {
    // Not recursive. A subclass that needs to reach the children has to walk them itself, as
    // TermWalker does.
    visitUnhandled(struct);
  }

  /**
   * Do nothing
   *
   * @param uriTerm
   */
  public void visitQNameTerm(IQNameTerm uriTerm) {
    // QName terms also have their own entry point, separate from visitURITerm, even though
    // IQNameTerm extends IURITerm.
    visitUnhandled(uriTerm);
  }

  /**
   * Do nothing
   * 
   * @param uriTerm
   */
  public void visitURITerm(IURITerm uriTerm) {
    visitUnhandled(uriTerm);
  }

  /**
   * Do nothing
   * 
   * @param variable
   */
  public void visitVariable(IVar variable) {
    visitUnhandled(variable);
  }

  /**
   * Do nothing
   * 
   * @param literal
   */
  public void visitLiteral(ILiteralTerm literal) {
    visitUnhandled(literal);
  }

  /**
   * Do nothing
   * 
   * @param number
   */
  public void visitNumber(INumberTerm number) {
    visitUnhandled(number);
  }

  /**
   * Do nothing
   * 
   * @param tuple
   */
  public void visitTuple(ITuple tuple) {
    visitUnhandled(tuple);
  }

  /**
   * Do nothing
   * 
   * @param list
   */
  public void visitList(IList list) {
    visitUnhandled(list);
  }

  /**
   * Do nothing
   * 
   * @param rule
   */
  public void visitRule(IRule rule) {
    visitUnhandled(rule);
  }

  /**
   * Do nothing
   * 
   * @param implication
   */
  public void visitImplication(IImplication implication) {
    // Implications and rules get separate callbacks, although both have a head and a body.
    visitUnhandled(implication);
  }

  /**
   * Do nothing
   * 
   * @param expr
   */
  public void visitConjunction(IConjunction expr) {
    // Conjunctions and disjunctions hold predicates, not terms, so TermWalker does not descend
    // into them.
    visitUnhandled(expr);
  }

  /**
   * Do nothing
   * 
   * @param expr
   */
  public void visitDisjunction(IDisjunction expr) {
    visitUnhandled(expr);
  }
}
