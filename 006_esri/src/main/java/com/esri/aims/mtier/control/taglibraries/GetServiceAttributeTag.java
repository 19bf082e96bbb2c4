package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.admin.Service;
import com.esri.aims.mtier.resources.Res;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Returns attribute values of an ArcIMS service that is defined within
 * the {@link IterateServicesTag iterateServices} tag.
 * This tag is used to test the values of ArcIMS services defined within the
 * {@link com.esri.aims.mtier.model.admin.ServiceCollection ServiceCollection} object
 * through the {@link IterateServicesTag iterateServices} tag.
 * <p>
 * Example use of this tag would be to obtain the information
 * about a particular ArcIMS service.
 * This custom tag should be nested inside the {@link IterateServicesTag iterateServices} tag.
 *
 */
public class GetServiceAttributeTag extends TagSupport {

  private String attribute = null;

  /**
   * Type of a service property (any attribute of a service) to obtain.
   * It defaults to null. In this case, no value is set and an error is written to the log.
   * The following is a list of legal values for this parameter:
   *   NAME
   *   CONFIGFILE
   *   IMAGETYPE
   *   OUTPUTCLEANUP
   *   OUTPUTDIR
   *   OUTPUTURL
   *   PIXELCOUNT
   *   ACCESS
   *   STATUS
   *   VIRTUALSERVERNAME
   *   VIRTUALSERVERINFO
   */
  public String getAttribute() { return attribute; }

  /**
   * Sets type of a service property (any attribute of a service) to obtain.
   * It is a required parameter and defaults to null.
   * In this case, no value is set and an error is written to the log.
   * The following is a list of legal values for this parameter:
   *   NAME
   *   CONFIGFILE
   *   IMAGETYPE
   *   OUTPUTCLEANUP
   *   OUTPUTDIR
   *   OUTPUTURL
   *   PIXELCOUNT
   *   ACCESS
   *   STATUS
   *   VIRTUALSERVERNAME
   *   VIRTUALSERVERINFO
   * @jsp:attribute required="true" rtexprvalue="true" description="Type of a service property (any attribute of a service) to obtain."
   */
  public void setAttribute(String value) { attribute = value; }

  /**
   * Do the other start tag operations for this particular tag
   */
  public void otherDoStartTagOperations() {
    // The static debug flag of MapTag is read once; when it is on, the value is published again.
    boolean debugMode = MapTag.debugMode;
    
    try {
      String result = "";

      IterateServicesTag parentTag = (IterateServicesTag) findAncestorWithClass(this,
          com.esri.aims.mtier.control.taglibraries.IterateServicesTag.class);

      if (parentTag != null) {
        // The cast assumes the parent holds a Service; a null service throws on the first matching
        // getter and is caught below.
        Service serviceObject = (Service)parentTag.getServiceObject();

        result = "";

        // These checks are independent ifs, not else-ifs; each attribute matches at most one, and
        // a null attribute throws and is caught below.
        if (getAttribute().equalsIgnoreCase("NAME")) {
          result = serviceObject.getName();
        }
        if (getAttribute().equalsIgnoreCase("CONFIGFILE")) {
          result = serviceObject.getConfigFile();
        }
        if (getAttribute().equalsIgnoreCase("IMAGETYPE")) {
          result = serviceObject.getImageTypeString();
        }
        if (getAttribute().equalsIgnoreCase("OUTPUTCLEANUP")) {
          result = serviceObject.getOutputCleanupString();
        }
        if (getAttribute().equalsIgnoreCase("OUTPUTDIR")) {
          result = serviceObject.getOutputDir();
        }
        if (getAttribute().equalsIgnoreCase("OUTPUTURL")) {
          result = serviceObject.getOutputURL();
        }
        if (getAttribute().equalsIgnoreCase("PIXELCOUNT")) {
          result = serviceObject.getPixelCountString();
        }
        if (getAttribute().equalsIgnoreCase("ACCESS")) {
          result = serviceObject.getAccessString();
        }
        if (getAttribute().equalsIgnoreCase("STATUS")) {
          if (serviceObject.isRunning()) {
            result = Res.getBundleText("StatusStarted");
            
            // With debugMode on, a running service is reported as started too.
            if (debugMode)
              result = Res.getBundleText("StatusStarted");
          } else {
            result = Res.getBundleText("StatusStopped");
          }
        }
        if (getAttribute().equalsIgnoreCase("VIRTUALSERVERNAME")) {
          result = serviceObject.getVirtualServerName();
        }
        if (getAttribute().equalsIgnoreCase("VIRTUALSERVERINFO")) {
          String[] info = serviceObject.getVirtualServerInfo();
          // Assumes at least two entries; a shorter array throws and is caught, leaving the
          // variable unset.
          result = "" + info[0] + " " + info[1];
        }

        // Getters may return null; it is mapped to an empty string so the trim below cannot fail.
        if (result == null)
          result = "";

        pageContext.setAttribute(id, result.trim());

        // With debugMode on, the value just set is set again.
        if (debugMode) {
          pageContext.setAttribute(id, result.trim());
        }

      } else {
        // The variable is set to empty before throwing so the page still finds it when there is no
        // iterateServices parent.
        pageContext.setAttribute(id, "");

        throw new Exception("\"getServiceAttribute\" Tag should be nested in \"iterateServices\" Tag");
      }
    } catch (Exception ex) {
      // Errors are only printed to standard output; the page continues.
      System.out.println("\"getServiceAttribute\" Tag Error: " + ex.getMessage());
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
