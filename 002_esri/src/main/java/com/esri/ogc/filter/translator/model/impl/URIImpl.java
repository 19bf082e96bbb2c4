/*
 * Represents a ground term that holds a single URI string as an immutable value. The hash is
 * computed once in the constructor, and equality compares the URI strings. Evaluation is handed
 * back to the solver's own overload for URI terms.
 */
package com.esri.ogc.filter.translator.model.impl;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.IVisitor;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.SubstitutionSet;
import com.esri.ogc.filter.translator.model.IURITerm;

public class URIImpl 
  extends AbstractTerm 
  implements IURITerm
{
  private final String uri;
  private final int hashCode;
  
  public URIImpl(String uri) {
    this.uri = uri;
    // Caching the hash here requires a non-null uri; a null argument fails at this point with a
    // NullPointerException.
    this.hashCode = uri.hashCode();
  }

  public void acceptVisitor(IVisitor v) {
    v.visitURITerm(this);
  }
  
  public boolean isURI() {
    return true;
  }
  
  public Object clone() {
    return new URIImpl(uri);
  }

  public boolean isGround() {
    return true;
  }
  
  public final String getURI() {
    return uri;
  }
  
  public boolean eval(ISolver eval, SubstitutionSet subst, Solutions solutions) {
    return eval.eval(this, subst, solutions);
  }
  
  public int hashCode() {
    return hashCode;
  }
  
  public boolean equals(Object o) {
    if(null==o) {
      return false;
    }
    if(this==o) {
      return true;
    }
    if(o instanceof URIImpl) {
      URIImpl uri = (URIImpl)o;
      return this.uri.equals(uri.getURI());
    }
    return false;
  }
  
  /**
   * Prints the URI wrapped in angle brackets, e.g. abc prints as <abc>.
   */
  public String toString() {
    return new StringBuffer()
      .append("<")
      .append(uri)
      .append(">")
      .toString();
  }
}
