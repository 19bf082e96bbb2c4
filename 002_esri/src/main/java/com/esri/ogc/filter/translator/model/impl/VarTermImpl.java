/*
 * Models a logic variable identified only by its label: two variables are equal whenever their
 * labels match, even across IVar implementations, and evaluating one always succeeds without
 * touching the substitution set or solutions.
 */
package com.esri.ogc.filter.translator.model.impl;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.IVisitor;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.SubstitutionSet;
import com.esri.ogc.filter.translator.model.IVar;

public class VarTermImpl 
  extends AbstractTerm  
  implements IVar
{
  private final String label;
  private final boolean isBinding;
  /**
   * -1 means not yet computed; hashCode fills it lazily from the printed form "$label", so it
   * agrees with toString.
   */
  private int hashCode = -1;

  public VarTermImpl(String label) {
    if(label == null) { 
      throw new RuntimeException("Variables can be instantiated with null labels.");
    }
    this.label = label;
    // The label "_" marks a non-binding variable; every other label binds.
    isBinding = !"_".equals(label);
  }
  
  public Object clone() {
    return new VarTermImpl(label);
  }
  
  public void acceptVisitor(IVisitor visitor) {
    visitor.visitVariable(this);
  }

  public boolean isVariable() {
    return true;
  }
  
  public boolean isUnbound() {
    return true;
  }
  
  public boolean isBinding() {
    return isBinding;
  }
  
  public String getVariableLabel() {
    return label;
  }
  
  public boolean eval(ISolver eval, SubstitutionSet subst, Solutions solutions) {
    return true;
  }

  public String toString() {
    return new StringBuffer().append("$").append(label).toString();
  }
  
  public boolean equals(Object o) {
    boolean equals = false;
    if(null != o) {
      if(this == o) {
        equals = true;
      } else if(o instanceof IVar) {
        IVar var = (IVar)o;
        return this.label.equals(var.getVariableLabel());
      }
    }
    return equals;
  }
    
  
  public int hashCode() {
    // A label whose "$label" string happens to hash to -1 is simply recomputed on each call, which
    // still returns the same value.
    if(-1 == hashCode) {
      hashCode = new StringBuffer()
        .append("$")
        .append(label)
        .toString()
        .hashCode();
    }
    return hashCode;
  }
}
