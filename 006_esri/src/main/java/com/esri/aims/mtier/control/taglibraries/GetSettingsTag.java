package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * This class is a handler class for the "getSettings" tag. The parameters of
 * a name value pair are defined.  The value of this parameter is used as the name
 * part of a name value pair. The ID of this tag is used as the value part of a
 * name value pair as a way of creating a JSP page variable that contains the value part.
 * For example, in order to define the contents of a HashTable/Map object that has a key of "startPage",
 * the following code would be shown in the JSP page.
 *
 * <p>%# Start Page Value - use same ID used for SetAttribute tag #%
 *
 * <br>String webPageName = getAttributeAsString(request, "webPage");
 *
 * <br>request.setAttribute("webPage", webPageName);
 *
 * <br>&lt;at:setAttribute name="#{webPage}" value="#{webPageName}" /&gt;
 *
 * <br>%# Get Current Web Page Name #%
 *
 * <br>&lt;at9:getSettings id="startPage" value="#{webPage}" /&gt;
 *
 * <br>and the following line of code then would display the value defined in the properties file for this property.
 *
 * <br>Start Page Name: #{startPage}
 */
public class GetSettingsTag extends TagSupport {

  private String value = null;
  private String propFileName = null;

  /**
   * Value of the parameter in the properties file
   */
  public String getValue() { return value; }

  /**
   * Permits the complete path of where the properties
   * file is stored.
   */
  public String getPropFileName() { return propFileName; }

  /**
   * Values of the parameter in the properties file
   * @jsp:attribute required="true" rtexprvalue="true" description="Value of the parameter in the properties file"
   */
  public void setValue(String value) {this.value = value;}

  /**
   * Name of the properties file; aimsmeta.properties is used when it is not set.
   * @jsp:attribute required="true" rtexprvalue="true" description="Name of the properties file"
   */
  public void setPropFileName(String value) {this.propFileName = value;}

  /**
   * Do the other start tag operations for this particular tag
   */
  public void otherDoStartTagOperations() {
    boolean debugMode = MapTag.debugMode;    
    
    try {
      String result = ""; // Value of property

      String fullPropFileName = null;

      // The given file name is used, in debugMode too; aimsmeta.properties is the default.
      if (getPropFileName() != null) {
        fullPropFileName = getPropFileName();
        if (debugMode) {
          fullPropFileName = getPropFileName();
        }
      } else {
        fullPropFileName = "aimsmeta.properties"; // default properties file
      }

      // The table is looked up by the value attribute; a null value throws from Hashtable.get, and
      // the exception is caught below.
      java.util.Hashtable props = com.esri.aims.mtier.model.metadata.GetProp.getProp(fullPropFileName);

      // The property value is trimmed; with debugMode on, it is set once more.
      if (props.get(getValue()) != null) {
        result = String.valueOf(props.get(getValue())).trim();

        pageContext.setAttribute(id, result);
        
        if (debugMode)
          pageContext.setAttribute(id, result);
      } else {
        // A missing key publishes an empty string rather than leaving the variable unset.
        pageContext.setAttribute(id, ""); // set the attribute variable to empty
      }
    } catch (Exception ex) {
      // Only failures such as a null table or key reach here; they are printed and no variable is
      // set.
      System.out.println("\"getSettings\" Tag Error : " + ex.getMessage());
    }

  }

  /**
   * Process the start tag.
   * @return int
   */
  public int doStartTag() throws javax.servlet.jsp.JspException {
    otherDoStartTagOperations();
    return EVAL_BODY_INCLUDE;
  }

  /**
   * doEndTag is called when body is completed
   * @return int
   */
  public int doEndTag() throws javax.servlet.jsp.JspException {
    return EVAL_PAGE;
  }

  /**
   * Performs any cleanup operations needed and the parent classes release method
   */
  public void release() {
    // Fields are reset so a pooled handler does not reuse the key or file name.
    super.release();

    value = null;
    propFileName = null;
  }

}
