/*
 * Term that also holds an indexed sequence of child terms, which TermWalker walks.
 */
package com.esri.ogc.filter.translator.model;

public interface ITuple extends ITerm, ITermContainer {
}
