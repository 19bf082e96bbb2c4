package com.esri.ogc.filter.translator.model.impl;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.IVisitor;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.model.IURITerm;

public class URIImpl extends AbstractTerm implements IURITerm {
  /** The underlying URI string. */
  private final String uri;

  /** Pre-calculated hash code for this URI. */
  private final int hashCode;

  /**
   * Creates an instance of this class for the given URI.
   * 
   * @param uri
   *          the URI.
   */
  public URIImpl(String uri) {
    super();
    this.uri = uri;
    // A null uri fails here with a NullPointerException, so every instance holds a non-null URI
    // and equals can call uri.equals without a check.
    hashCode = uri.hashCode();
  }

  /**
   * Calls the appropriate method on the given visitor for objects of this type.
   * 
   * @param visitor
   *          the visitor to invoke.
   */
  public void acceptVisitor(IVisitor visitor) {
    visitor.visitURITerm(this);
  }

  /**
   * Get whether it makes sense to treat this instance as a URI.
   * 
   * @return <tt>true</tt>
   */
  public boolean isURI() {
    return true;
  }

  /**
   * Returns a deep copy of this expression.
   * 
   * @return a deep copy of <tt>this</tt>.
   */
  public Object clone() {
    // The URI string is immutable, so sharing it in the copy is enough for a deep copy.
    return new URIImpl(uri);
  }

  /**
   * Return <tt>true</tt>, since this term contains no variables.
   */
  public boolean isGround() {
    return true;
  }

  /**
   * Get the URI.
   * 
   * @return this object as a URI string.
   */
  public final String getURI() {
    return uri;
  }

  /**
   * Evaluates <tt>this</tt> as an expression using the given solver.
   * 
   * @param solver
   *          the solver to use.
   * @param bindings
   *          the current set of bindings.
   * @return the result of the solver's evaluation.
   */
  public boolean eval(ISolver solver, Solutions bindings) {
    return solver.eval(this, bindings);
  }

  /**
   * Get the hash code, which is derived from this object's URI.
   * 
   * @return this object's hash code.
   */
  public int hashCode() {
    return hashCode;
  }

  /**
   * Get whether <tt>other</tt> is an equivalent instance to this one.
   * 
   * @param other
   *          an instance to test for equivalence.
   * @return <tt>true</tt> if other is equivalent, <tt>false</tt> if not.
   */
  public boolean equals(Object other) {
    if (null == other) {
      // null is never equivalent
      return false;
    } else if (this == other) {
      // definitely equivalent
      return true;
    } else if (other instanceof URIImpl) {
      URIImpl that = (URIImpl) other;
      // Only the URI string is compared, matching the cached hash so that equal instances always
      // hash alike.
      return uri.equals(that.getURI());
    } else {
      // other's class is not relevant here
      return false;
    }
  }

  /**
   * Get a String representation of this object.
   * 
   * @return the String representation of this object.
   */
  public String toString() {
    // A URI "a:b" prints as "<a:b>".
    return new StringBuffer().append('<').append(uri).append('>').toString();
  }
}
