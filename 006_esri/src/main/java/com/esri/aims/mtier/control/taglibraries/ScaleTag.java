package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.arcmap.Scale;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This class defines the required code for doStartTag(), doEndTag and other
 * necessary methods to set the scale of the enclosing "dataframe" tag.
 */
public class ScaleTag extends TagSupport {
  private String rf = null;
  private String x = null;
  private String y = null;

  /**
   * Default Constructor
   */
  public ScaleTag() {

  }// ScaleTag()

  /**
   * Getter and Setter methods for all attributes excepts id.
   */
  public String getRf() {
    return (rf);
  }// getRf()

  public String getX() {
    return (x);
  }// getX()

  public String getY() {
    return (y);
  }// getY()

  public void setRf(String value) {
    rf = value;
  }// setRf()

  public void setX(String value) {
    x = value;
  }// setX()

  public void setY(String value) {
    y = value;
  }// setY()

  /**
   * This method contains the logic to set the scale object in dataframe object
   * and rf, x, y values to scale object.
   */
  public void otherDoEndTagOperations() {
    try {
      DataframeTag dataFrameTag = (DataframeTag) findAncestorWithClass(this,
          com.esri.aims.mtier.control.taglibraries.DataframeTag.class);

      // The direct parent must be exactly DataframeTag by class name; a dataframe tag further up,
      // or a subclass, is rejected.
      if (dataFrameTag != null && getParent().getClass().getName().
          equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.DataframeTag")) {

        Scale scale = new Scale();

        // Set values to scale object
        if (getRf() != null) {
          // Each value is parsed as a double only when given; unset values keep the Scale
          // defaults.
          scale.setRF(DoubleConversion.stringToDouble(getRf()));
        }
        if (getX() != null) {
          scale.setX(DoubleConversion.stringToDouble(getX()));
        }
        if (getY() != null) {
          scale.setY(DoubleConversion.stringToDouble(getY()));
        }

        // set scale objet to the dataframe object.
        dataFrameTag.setScale(scale);

        if (MapTag.debugMode) {
          throw new Exception("\"scale\" tag should be nested inside \"dataframe\" tag");
        }// if
      } else
        throw new Exception("\"scale\" tag should be nested inside \"dataframe\" tag");
    }// try
    catch (Exception scaleError) {
      System.out.println(new StringBuffer().append("\"scale\" Tag Error : ")
          .append(scaleError.getMessage()).toString());
    }// catch
  }// otherDoEndTagOperations

  /* Methods that are part of implementation of TagSupport */
  public int doStartTag() throws JspException {
    return (TagSupport.EVAL_BODY_INCLUDE);
  }// doStartTag()

  public int doEndTag() throws JspException {
    otherDoEndTagOperations();
    return (TagSupport.EVAL_PAGE);
  }// doEndTag()

  public void release() {
    super.release();
    rf = null;
    x = null;
    y = null;
  }// release()
}// class
