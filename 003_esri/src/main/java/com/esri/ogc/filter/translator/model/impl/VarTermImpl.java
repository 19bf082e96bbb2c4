package com.esri.ogc.filter.translator.model.impl;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.IVisitor;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.model.IVar;

public class VarTermImpl extends AbstractTerm implements IVar {
  private final String label;
  private final boolean isBinding;

  /**
   * Pre-calculated hash code. The hash code is calculated as the hash code for the String
   * "$"+this.label. VarTermImpl's must be equivalently hashed to this pattern to be equivalent to
   * their corresponding VariableImpl objects in the default model.
   */
  private int hashCode = -1;

  /**
   * Create a VarTermImpl with the given <tt>label</tt>. The <tt>label</tt> should not include the
   * leading '$' that distinguishes a variable from other IExpression types.
   * 
   * @param label
   *          the non-null label for the variable.
   */
  public VarTermImpl(String label) {
    if (label == null)
      throw new RuntimeException("Variables can be instantiated with null labels.");
    this.label = label;
    // Only the label "_" is non-binding, so its values need not be recorded during evaluation.
    this.isBinding = !"_".equals(label);
  }

  public Object clone() {
    return new VarTermImpl(label);
  }

  public void acceptVisitor(IVisitor visitor) {
    visitor.visitVariable(this);
  }

  /**
   * Get whether this expression is a variable.
   * 
   * @return true
   */
  public boolean isVariable() {
    return true;
  }

  /**
   * Test whether this variable is unbound. All VariableImpl instances are unbound; return
   * <tt>true</tt>.
   * 
   * @return <tt>true</tt>
   */
  public boolean isUnbound() {
    return true;
  }

  /**
   * Test if binding the concrete value is required during evaluation. Bindings can be avoided
   * during evaluation for unimportant values (such as those assigned to the '_' variable).
   * 
   * @return <tt>false</tt> for '_' variables, <tt>true</tt> for all other variables.
   */
  public boolean isBinding() {
    return isBinding;
  }

  /**
   * Get the label of this variable, (the portion without the starting '$').
   * 
   * @return the label of this variable.
   */
  public String getVariableLabel() {
    return label;
  }

  /**
   * Evaluates <tt>this<> as an expression. An unbound variable always evals to <tt>true</tt>.
   * 
   * @param bindings
   *          the current set of bindings.
   */
  public boolean eval(ISolver solver, Solutions bindings) {
    // A variable places no constraint of its own, so evaluation always succeeds and adds no
    // bindings.
    return true;
  }

  /**
   * Get a String representation of this object, prepended with a ' $ '.
   * 
   * @return the String representation of this object.
   */
  public String toString() {
    return new StringBuffer().append('$').append(label).toString();
  }

  /**
   * Test if this term is equal to <tt>other</tt>.
   * 
   * @param other
   *          the object to compare this variable to.
   * @return true iff <tt>other</tt> is a variable with the same name as this variable.
   */
  public boolean equals(Object other) {
    boolean result = false;
    if (null != other) {
      if (this == other) {
        // definitely equivalent
        result = true;
      } else if (other instanceof IVar) {
        // variables are equal iff their labels are equal
        IVar var = (IVar)other;
        // Any IVar with the same label is equal, not just a VarTermImpl, which is why the hash
        // must follow the "$"+label rule shared with other variable types.
        result = label.equals(var.getVariableLabel());
      }
    }
    return result;
  }

  /**
   * Returns the hash code for this object. The hash code is calculated as the hash code for the
   * String "$"+this.label. VarTermImpl's must be equivalently hashed to this pattern to be
   * equivalent to their corresponding VariableImpl objects in the default model.
   * 
   * @return this object's hash code.
   */
  public int hashCode() {
    // -1 marks "not yet computed"; if "$"+label happens to hash to -1 the value is just recomputed
    // on each call, which stays correct.
    if (-1 == hashCode) {
      hashCode = (new StringBuffer().append('$').append(label)).toString().hashCode();
    }
    return hashCode;
  }
}
