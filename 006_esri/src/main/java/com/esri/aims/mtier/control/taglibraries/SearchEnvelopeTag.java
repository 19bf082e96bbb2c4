/*
 * Builds a search envelope, four coordinates plus an optional spatial operator, and attaches it to
 * the enclosing search tag as soon as the start tag is processed. All the work happens in
 * doStartTag, which returns 0, SKIP_BODY, so any body is ignored; doEndTag only returns 6,
 * EVAL_PAGE. The envelope goes to a NestedSearchTag when one is the direct parent, and otherwise
 * to the nearest SearchTag ancestor.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.metadata.Envelope;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class SearchEnvelopeTag extends TagSupport {
	private String spatialOperator = null;
	private String minx = null;
  private String miny = null;
  private String maxx = null;
  private String maxy = null;

  public String getMaxy()
  {
    return this.maxy;
  }

  public String getMaxx() {
    return this.maxx;
  }

  public String getMiny() {
    return this.miny;
  }

  public String getMinx() {
    return this.minx;
  }

  public String getSpatialOperator() {
    return this.spatialOperator;
  }

  //End of Getters
  //Start of Setters
  public void setSpatialOperator(String newSpatialOperator) {
    this.spatialOperator = newSpatialOperator;
  }

  public void setMinx(String minx) {
    this.minx = minx;
  }

  public void setMiny(String miny) {
    this.miny = miny;
  }

  public void setMaxx(String maxx) {
    this.maxx = maxx;
  }

  public void setMaxy(String maxy) {
    this.maxy = maxy;
  }

  /**
   * The four coordinates are converted with no null check, so minx, miny, maxx and maxy are all
   * meant to be set; what an unset one yields is up to DoubleConversion.
   */
  public void otherDoStartTagOperations()
    throws JspException
  {
    boolean debugMode = MapTag.debugMode;

    Envelope env = new Envelope();

    env.setMaxX(DoubleConversion.stringToDouble(getMaxx()));
    env.setMaxY(DoubleConversion.stringToDouble(getMaxy()));
    env.setMinX(DoubleConversion.stringToDouble(getMinx()));
    env.setMinY(DoubleConversion.stringToDouble(getMiny()));

    // Maps the trimmed operator name, in any case, to a code: WITHIN 0, OVERLAPS 1, OVERLAPS2 2,
    // FUZZYWITHIN 3, FUZZYEQUALS 4. For example, " overlaps " trims to OVERLAPS and gives 1. The
    // labelled break stops after the first match; an unknown name or null leaves the Envelope's
    // own operator.
    operatorCheck:
    if (getSpatialOperator() != null) {
      if (getSpatialOperator().trim().equalsIgnoreCase("WITHIN")) {
        env.setSpatialOperator(0);
        if (!debugMode) {
          break operatorCheck;
        }
      }if (getSpatialOperator().trim().equalsIgnoreCase("OVERLAPS")) {
        env.setSpatialOperator(1);
        if (!debugMode) {
          break operatorCheck;
        }
      }if (getSpatialOperator().trim().equalsIgnoreCase("OVERLAPS2")) {
        env.setSpatialOperator(2);
        if (!debugMode) {
          break operatorCheck;
        }
      }if (getSpatialOperator().trim().equalsIgnoreCase("FUZZYWITHIN")) {
        env.setSpatialOperator(3);
        if (!debugMode) {
          break operatorCheck;
        }
      }if (getSpatialOperator().trim().equalsIgnoreCase("FUZZYEQUALS")) {
        env.setSpatialOperator(4);
      }
    }
    // The exact class name of the direct parent is compared, so only a NestedSearchTag immediately
    // enclosing this tag takes the envelope.
    String theParent = getParent().getClass().getName();
    if (theParent.equals("com.esri.aims.mtier.control.taglibraries.NestedSearchTag")) {
      NestedSearchTag st = (NestedSearchTag)findAncestorWithClass(this, NestedSearchTag.class);

      st.setEnvelopeColl(env);
      return;
    }
    // Every other case needs a SearchTag ancestor; without one st is null and setEnvelopeColl
    // throws NullPointerException out of doStartTag.
    SearchTag st = (SearchTag)findAncestorWithClass(this, SearchTag.class);

    st.setEnvelopeColl(env);
  }

  public int doStartTag()
    throws JspException
  {
    otherDoStartTagOperations();
    return 0;
  }

  public int doEndTag() throws JspException
  {
    return 6;
  }

  public void release() {
    super.release();
    this.spatialOperator = null;
    this.minx = null;
    this.miny = null;
    this.maxx = null;
    this.maxy = null;
  }
}
