/*
 * JSP tag that creates a fresh Acetate at its start tag and lets nested tags fill it. At its end
 * tag it copies any units, upper and lower attributes onto the Acetate and adds it to the acetate
 * layer of the enclosing createLayer tag. Errors are only printed, so a misplaced or empty tag
 * does not stop the page. release clears the attributes and the Acetate so the handler can be
 * reused.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.acetate.Acetate;


public class AcetateObjectTag extends javax.servlet.jsp.tagext.TagSupport {

  private String units = null;
  private String upper = null;
  private String lower = null;
  private Acetate acetate = null;
  
  public AcetateObjectTag() {
  }

  public String getUnits() {
    return units;
  }

  public String getUpper() {
    return upper;
  }

  public String getLower() {
    return lower;
  }

  public Acetate getAcetate() {
    return acetate;
  }
  
  public void setUnits(String units) {
    this.units = units;
  }
  
  public void setUpper(String upper) {
    this.upper = upper;
  }

  public void setLower(String lower) {
    this.lower = lower;
  }

   public void otherDoStartTagOperations(){  
    // Created at each start so a reused handler carries no element from an earlier use.
    acetate = new Acetate();
  }
  public void otherDoEndTagOperations() {
    try{
      CreateLayerTag parent = (CreateLayerTag)findAncestorWithClass(this,CreateLayerTag.class);
      // The createLayer tag must be the direct parent, checked by class name; a CreateLayerTag
      // further up fails this check and prints the nesting error.
      if( (parent != null) &&  (getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.CreateLayerTag") ) ){ 
          // A null element means the body added nothing, so nothing reaches the layer.
          if ( acetate.getAcetateElement() != null){
            if ( getUnits()!=null ){
              acetate.setUnits( getUnits() );
            }
            // Each attribute is applied only when set, leaving the Acetate's current value
            // untouched otherwise.
            if ( getUpper()!=null ){
              acetate.setUpper( getUpper() );
            }
            if ( getLower()!=null ){
              acetate.setLower( getLower() );
            }
            if ( getUnits()!=null ){
              acetate.setUnits( getUnits() );
            }
        parent.getAcetateLayer().addAcetate(acetate);
            if(MapTag.debugMode)
              throw new Exception("No objects inside the acetateObject tag");
          }
          else{
             throw new Exception("No objects inside the acetateObject tag"); 
		  }
      }
      else{
        throw new Exception("acetateObject tag should be nested inside createLayer Tag");
      }
    }
    catch(Exception e){
      // Exceptions of any kind, including a failed cast, end up here; doEndTag still returns
      // EVAL_PAGE.
      System.out.println("\"acetateObject\" Tag Error : "+e.getMessage() );    
    }
  }
  

  /**
   * Called on a Start Tag.
   *
   * @return EVAL_BODY_INCLUDE
   */
  public int doStartTag() throws javax.servlet.jsp.JspException {
    otherDoStartTagOperations();
    // The body is evaluated so nested tags can fill the Acetate before the end tag runs.
    return (javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE);
  }

  /**
   * Called on an End Tag.
   *
   * @return EVAL_PAGE
   */
  public int doEndTag() throws javax.servlet.jsp.JspException {
    otherDoEndTagOperations();
    return (javax.servlet.jsp.tagext.Tag.EVAL_PAGE);
  }
  
  
  public void release(){
    super.release();
    units = null;
    upper = null;
    lower = null;
    acetate = null;
  }  

}
