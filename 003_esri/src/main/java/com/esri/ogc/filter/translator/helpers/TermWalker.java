/*
 * Visitor that descends into structures, tuples and lists and sends itself to each child term in
 * index order. Every other expression type falls back to the inherited no-op handling, so
 * subclasses override the leaf visits to act on the terms reached.
 */
package com.esri.ogc.filter.translator.helpers;

import com.esri.ogc.filter.translator.model.IList;
import com.esri.ogc.filter.translator.model.IStruct;
import com.esri.ogc.filter.translator.model.ITuple;

public class TermWalker extends VisitorImpl {
  /**
   * Walk the term
   * 
   * @see com.esri.ogc.filter.translator.helpers.VisitorImpl#visitStruct(com.esri.ogc.filter.translator.model.IStruct)
   */
  public void visitStruct(IStruct term) {
    // Children are visited depth first, so a nested container is walked fully before its next
    // sibling.
    for (int t = 0; t < term.size(); ++t) {
      term.item(t).acceptVisitor(this);
    }
  }

  /**
   * Walk the term
   * 
   * @see com.esri.ogc.filter.translator.helpers.VisitorImpl#visitTuple(com.esri.ogc.filter.translator.model.ITuple)
   */
  public void visitTuple(ITuple term) {
    for (int t = 0; t < term.size(); ++t) {
      term.item(t).acceptVisitor(this);
    }
  }

  /**
   * Walk the term
   * 
   * @see com.esri.ogc.filter.translator.helpers.VisitorImpl#visitList(com.esri.ogc.filter.translator.model.IList)
   */
  public void visitList(IList term) {
    for (int t = 0; t < term.size(); ++t) {
      term.item(t).acceptVisitor(this);
    }
  }
}
