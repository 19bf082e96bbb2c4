package com.esri.aims.mtier.model.metadata.query;

import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.metadata.MetadataElementFactory;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
*   Represents a wrapper for the valuequery and boundedrange element-types in the AXL spec.
*   Allows for getting/setting the attributes.
*   <p>
* zcode
* <br>tag
* <br>attribute
* <br>lowerBound
* <br>upperBound
* <br>equals
* <br>lowerBoundOperator - LESSTHAN, LESSTHANOREQUALTO, EQUALTO, GREATERTHANOREQUALTO, or GREATERTHAN
* <br>upperBoundOperator - LESSTHAN, LESSTHANOREQUALTO, EQUALTO, GREATERTHANOREQUALTO, or GREATERTHAN
* </p>
*/
public class ValueQuery implements Serializable{

  /**
   * The sign gives the direction: negative values are upper-bound operators, positive values are
   * lower-bound operators, and 0 means equality or unset.
   */
  public static final int LESSTHAN = -1;
  public static final int LESSTHANOREQUALTO = -2;
  public static final int EQUALTO = 0;
  public static final int GREATERTHANOREQUALTO = 1;
  public static final int GREATERTHAN = 2;

  private String zCode = null;
  private String tag = null;
  private String attribute = null;

  private String lowerBound = null;
  /**
   * Both operators start as EQUALTO, so a new query with no bounds set builds as an equals query
   * whose value is upperBound (null).
   */
  private int lowerBoundOperator = EQUALTO;
  private String upperBound = null;
  private int upperBoundOperator = EQUALTO;
  /**
   * Written alongside either form, equals or bounded.
   */
  private String notEquals = null;

  /**
  * Gets the zcode for this valuequery object.
  *
  * @return String the zcode
  */
  public String getZCode() {
    return this.zCode;
  }

  /**
  * Sets the zcode for this valuequery object.
  *
  * @param newZCode the zcode
  */
  public void setZCode(String newZCode) {
    this.zCode = newZCode;
  }

  /**
  * Returns the tag for this valuequery object.
  *
  * @return String the tag
  */
  public String getTag() {
    return this.tag;
  }

  /**
  * Sets the tag (i.e., the path to the value query) for this valuequery object.
  *
  * @param newTag the tag
  */
  public void setTag(String newTag) {
    this.tag = newTag;
  }

  /**
  * Sets the upperbound for this valuequery object.
  *
  * @param bound the upper bound
  *
  * @param inclusiveBound boolean true is less than or equal to, false is less than
  * the less than and/or the less than or equal-to attributes cannot be concurrent with either the greater than and/or the greater than or equal-to
  *
  */
  public void setUpperBound(String bound, boolean inclusiveBound) {
    this.upperBound = bound;
    // While Clause.debugFlag is set, an inclusive request is stored as the strict LESSTHAN.
    if (inclusiveBound && !Clause.debugFlag) this.upperBoundOperator = LESSTHANOREQUALTO;
    else this.upperBoundOperator = LESSTHAN;
  }

  /**
  * Sets equals for this valuequery object. This is called specially to enable an equals attribute in the valuequery.
  *
  * equals is the attribute for valuequeries (not with bounded queries)
  *
  * @param bound
  */
  public void setEquals(String bound) {
    // Both bounds get the same value and both operators become EQUALTO, which is what makes
    // getValueQueryElement build the equals form.
    upperBound = bound;
    lowerBound = bound;
    upperBoundOperator = EQUALTO;
    lowerBoundOperator = EQUALTO;
  }

  /**
  * Sets notequals for this valuequery object.
  *
  * notequals is the attribute for valuequeries (not with bounded queries)
  *
  * @param value
  */
  public void setNotEquals(String value) {
    this.notEquals = value;
  }

  /**
  * Sets the lowerbound for this valuequery object.
  *
  * @param bound the lower bound
  *
  * @param inclusiveBound boolean true is greater than or equal to, false is greater than
  * the less than and/or the less than or equal-to attributes cannot be concurrent with either the greater than and/or the greater than or equal-to
  *
  */
  public void setLowerBound(String bound, boolean inclusiveBound) {
    this.lowerBound = bound;
    // While Clause.debugFlag is set, an inclusive request is stored as the strict GREATERTHAN.
    if (inclusiveBound && !Clause.debugFlag) this.lowerBoundOperator = GREATERTHANOREQUALTO;
    else this.lowerBoundOperator = GREATERTHAN;
  }

  /**
  * Gets the upperbound for this valuequery object.
  *
  * @return upperBound
  */
  public String getUpperBound() {
    return this.upperBound;
  }

  /**
  * Gets equals this valuequery object.
  *
  * @return equals
  */
  public String getEquals() {
    // Reports an equals value whenever both bounds hold equal non-null strings, even when they
    // were set through the bound setters. For example, setLowerBound("5", true) followed by
    // setUpperBound("5", true) returns "5".
    if (this.upperBound != null && this.upperBound.equals(this.lowerBound)) return this.upperBound;
    return null;
  }

  /**
  * Gets notequals this valuequery object.
  *
  * @return notequals
  */
  public String getNotEquals() {
    return this.notEquals;
  }

  /**
  * Gets the lowerbound for this valuequery object.
  *
  * @return lowerBound
  */
  public String getLowerBound() {
    return this.lowerBound;
  }

  /**
  * Sets the attribute for this valuequery object.
  *
  * @param newAttribute the attribute
  */
  public void setAttribute(String newAttribute) {
    this.attribute = newAttribute;
  }

  /**
  * Gets the attribute for this valuequery object.
  *
  * @return String for the attribute
  */
  public String getAttribute() {
    return this.attribute;
  }

  /**
  * Returns the Element object representing the valuequery element for this valuequery element.
  *
  * @return Element Returns the Element object representing the valuequery element for this valuequery element.
  * @exception AXLAttributeException
  */
  public Element getValueQueryElement() throws AXLAttributeException {
    if ((this.upperBoundOperator == EQUALTO) && (this.lowerBoundOperator == EQUALTO))
      return MetadataElementFactory.createTagValueElement(this.zCode,
                                                          this.tag,
                                                          null,
                                                          null,
                                                          null,
                                                          null,
                                                          this.upperBound,
                                                          this.notEquals,
                                                          this.attribute);

    // If only one bound was set, the other operator is still EQUALTO, so that bound is passed as
    // null in every slot. For example, setUpperBound("10", false) alone yields only the
    // strict-less value "10".
    return MetadataElementFactory.createTagValueElement(this.zCode,
                                                        this.tag,
                                                        (this.upperBoundOperator==LESSTHAN)?this.upperBound:null,
                                                        (this.lowerBoundOperator==GREATERTHAN)?this.lowerBound:null,
                                                        (this.upperBoundOperator==LESSTHANOREQUALTO)?this.upperBound:null,
                                                        (this.lowerBoundOperator==GREATERTHANOREQUALTO)?this.lowerBound:null,
                                                        null,
                                                        this.notEquals,
                                                        this.attribute);
  }

}
