package com.esri.ogc.filter.translator.model;

/**
 * Base TERM interface
 * 
 */
public interface ITerm extends IPredicate, Cloneable {
  /**
   * @return true if this instance represents a literal
   */
  boolean isLiteral();

  /**
   * @return true if neither this instance nor any of its sub-terms is a variable
   */
  boolean isGround();

  /**
   * @return true if this instance represents a variable
   */
  boolean isVariable();

  /**
   * @return true if this instance represents a number
   */
  boolean isNumber();

  /**
   * @return true if this instance represents an inline URI (not qname)
   */
  boolean isURI();

  /**
   * @return true if this instance represents a QName
   */
  boolean isQName();

  /**
   * @return true if this instance represents a structure
   */
  boolean isStructure();

  /**
   * @return true if this instance represents a tuple
   */
  boolean isTuple();

  /**
   * @return true if this instance represents a list
   */
  boolean isList();

  /**
   * @return the current instance cast to ILiteralTerm or throw a class cast exception
   */
  ILiteralTerm asLiteral();

  /**
   * @return the current instance cast to IVar or throw a class cast exception
   */
  IVar asVariable();

  /**
   * @return the current instance cast to IQNameTerm or throw a class cast exception
   */
  IQNameTerm asQNameTerm();

  /**
   * Terms must be cloneable
   * 
   * @return object clone
   */
  Object clone();
}
