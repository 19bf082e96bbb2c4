package com.esri.ogc.filter.translator.model;

/**
 * Container of predicates
 * 
 */
public interface IPredicateContainer {
  /**
   * size of predicate array
   * 
   * @return
   */
  int size();

  /**
   * return the predicate array
   * 
   * @return
   */
  IPredicate[] getPredicates();

  /**
   * get the i-th predicate
   * 
   * @return
   */
  IPredicate item(int x);
}
