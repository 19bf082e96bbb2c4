package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Returns results from an address match of a particular address
 * defined within the {@link IterateAddressMatchResultsTag iterateAddressMatchResults}.
 * This tag is used with an ArcIMS Address Matching service to get the value, score,
 * or point of the current result of the enclosing
 * {@link IterateAddressMatchResultsTag iterateAddressMatchResults} tag.
 * <p>
 * The point is written as its X and Y coordinates joined by the coordinate separator
 * of the enclosing {@link MapTag map} tag, or by a space when there is none.
 * <p>
 * This custom tag should be nested inside a
 * {@link IterateAddressMatchResultsTag iterateAddressMatchResults} tag.
 *
 */
public class GetResultAttributeTag extends TagSupport {

  private String attribute = null;

  /**
   * Type of address match result property (such as value, score, point, etc.) to obtain.
   */
  public String getAttribute() { return attribute; }

  /**
   * Sets type of address match result property (such as value, score, point, etc.) to obtain.
   * @jsp:attribute required="true" rtexprvalue="true" description="Type of address match result property (such as value, score, point, etc.) to obtain."
   */
  public void setAttribute(String value) { attribute = value; }

  /**
   * Do the other start tag operations for this particular tag.
   * It handles the VALUE, POINT, and SCORE attributes
   */
  public void otherDoStartTagOperations() {
    // Stays empty when the attribute is not VALUE, SCORE or POINT, so an unknown attribute
    // publishes an empty string.
    String result = "";

    try {
      IterateAddressMatchResultsTag parentTag = (IterateAddressMatchResultsTag) findAncestorWithClass(this,
          com.esri.aims.mtier.control.taglibraries.IterateAddressMatchResultsTag.class);

      if (parentTag != null) {
        // A null attribute throws here and is caught below, so no page variable is set.
        if (getAttribute().equalsIgnoreCase("VALUE")) {
          result = parentTag.getResult().getValue();
        }
        if (getAttribute().equalsIgnoreCase("SCORE")) {
          result = Long.toString(parentTag.getResult().getScore());
        }
        if (getAttribute().equalsIgnoreCase("POINT")) {
          // Falls back to a single space when there is no enclosing map tag; with a map, its
          // coordinate separator is used instead.
          String seperator = " ";
          MapTag mapTag = (MapTag) findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.MapTag.class);
          if (mapTag != null) {
            seperator = mapTag.getMap().getSeparators().getCS();
          }

          // For example, X 10.5 and Y 20.25 with the space separator give "10.5 20.25".
          result = "" + parentTag.getResult().getPointObject().getX() + seperator
                        + parentTag.getResult().getPointObject().getY();
        }

        // The value is set at start-tag time, although the TEI declares the variable as AT_END.
        pageContext.setAttribute(id, result);

      } else
        throw new Exception("\"getResultsAttribute\" Tag should be nested in \"iterateAddressMatchResults\" Tag");
    } catch (Exception ex) {
      // Errors are only printed to standard output; the page continues without the variable.
      System.out.println("\"getResultsAttribute\" Tag Error : " + ex.getMessage());
    }

  }

  /**
   * Process the start tag.
   * @return int
   */
  public int doStartTag() throws JspException {
    otherDoStartTagOperations();
    return EVAL_BODY_INCLUDE;
  }

  /**
   * doEndTag is called when body is completed
   * @return int
   */
  public int doEndTag() throws JspException {
    return EVAL_PAGE;
  }

  /**
   * Performs any cleanup operations needed and the parent classes release method
   */
  public void release() {
    super.release();
    attribute = null;
  }

}
