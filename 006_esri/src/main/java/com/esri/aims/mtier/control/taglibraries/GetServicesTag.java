package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.admin.ServiceCollection;
import com.esri.aims.mtier.resources.Res;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This class is a handler class for the "getServices" tag used to retrieve a
 * {@link com.esri.aims.mtier.model.admin.ServiceCollection ServiceCollection} object
 * that is part of the active connection. The {@link com.esri.aims.mtier.model.admin.ServiceCollection ServiceCollection} object
 * consists of {@link com.esri.aims.mtier.model.admin.Service Service} objects. Each {@link com.esri.aims.mtier.model.admin.Service Service} object
 * is comprised of many attributes. This enables a developer to perform an iteration thru all of
 * the available services and their attributes through the custom JSP tag
 * {@link IterateServicesTag iterateServices} and the {@link GetServiceAttributeTag getServiceAttribute} tag of this tag library.
 * <p>
 * Example use of this tag would be to obtain a collection of ArcIMS services.
 *
 */
public class GetServicesTag extends TagSupport {
  private ConnectionProxy connectionId = null;
  private String error = null;

  /**
   * Connection identifier of a connection object that
   * is used to interact with an ArcIMS application server.
   * The connectionId can come from a variable in a state scope (request, session, application, page) or from
   * an object in the page that is pointed (thru {@link #id id} attribute) to a connection from session scope.
   */
  public ConnectionProxy getConnectionId() {return connectionId;}

  /**
   * Page scope variable name for the error message.
   * When this tag has an error variable, any errors will be written
   * into the page scope variable.
   */
  public String getError() { return error; }

  /**
   * Set the connection object to use.
   * @jsp:attribute required="true" rtexprvalue="true" description="Connection to use"
   */
  public void setConnectionId(ConnectionProxy value) { connectionId = value; }

  /**
   * Page scope variable name for the error message.
   * When this tag has an error variable, errors will be written
   * into the page scope variable.
   * @jsp:attribute required="false" rtexprvalue="true" description="Page scope variable name for the error message."
   */
  public void setError(String value) { error = value; }

  /**
   * Do the other End Tag operations for this attribute tag
   */
  public void otherDoEndTagOperations() {
    // Get the connectionId and a reference to the services connection
    ConnectionProxy cp = getConnectionId();
    // Lets assume that everything is going to be alright
    String message = Res.getBundleText("Success");
    // A new empty collection is the fallback, so iterating tags see an empty set rather than null
    // when the lookup fails.
    ServiceCollection serviceCollectionObject = new ServiceCollection();

    // With a null connection no lookup is made and the message stays at the success text.
    if (cp != null) {
      try {
        serviceCollectionObject = com.esri.aims.mtier.model.admin.ServiceCollection.getServices(cp);
      } catch (com.esri.aims.mtier.model.axl.ErrorAndWarningException ew) {
        if (ew.hasErrors()) {
          // The first error message is reported; with debugMode on, it is replaced by the generic
          // bundle text.
          message = ew.getErrorMessageAt(0);
          if (com.esri.aims.mtier.control.taglibraries.MapTag.debugMode)
            message = Res.getBundleText("ErrorRetrievingServices");
        }
        else {
          // Thrown without errors, the generic message is used and the empty collection is kept.
          message = Res.getBundleText("ErrorRetrievingServices");
        }
      } catch (Exception ex) {
        // Any other failure keeps the empty collection and sets the generic retrieval message.
        message = Res.getBundleText("ErrorRetrievingServices");
      }
    }

      // Place the object in the page variable
      pageContext.setAttribute(id, serviceCollectionObject);
      // Place the error message in the page variable
      if (getError() != null) pageContext.setAttribute(error, message);
      
  }

  /**
   * Process the start tag.
   * @return int
   */
  public int doStartTag() throws JspException {
    return EVAL_BODY_INCLUDE;
  }

  /**
   * doEndTag is called when body is completed
   * The tag's standard operations are done and then the otherDoEndTagOperations method
   * is called to do this attribute's other specific operations.
   * @return int
   */
  public int doEndTag() throws JspException {
    otherDoEndTagOperations();
    return EVAL_PAGE;
  }

  /**
   * Performs any cleanup operations needed and the parent classes release method
   */
  public void release() {
    // Fields are reset so a pooled handler does not reuse the connection or error variable.
    super.release();

    connectionId = null;
    error = null;
  }

}
