package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.admin.Server;
import com.esri.aims.mtier.resources.Res;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Gets a server that's in the active connection by using the name property.
 * Example use of this tag would be to obtain the information for a particular server.
 * <p>
 * Example:
 * <pre>
 * &lt;at9:getServer connectionId="#{serverContext.connection}" name="#{serverContext.name}" id="server" error="errorMsg" /&gt;
 * Server name is #{server.name}
 * </pre>
 *
 */
public class GetServerTag extends TagSupport {
  private ConnectionProxy connectionId = null;
  private String name = null;
  private String error = null;

  /**
   * Connection identifier of a connection object that
   * is used to interact with ArcIMS.
   * The connectionId can come from a variable in a state scope (request, session, application, page) or from
   * an object in the page that is pointed (thru id attribute) to a connection from session
   */
  public ConnectionProxy getConnectionId() {return connectionId;}

  /**
   * Name of the Server to retrieve from an application server.
   */
  public String getName() { return name; }

  /**
   * Page scope variable name for the error message.
   * When this tag has an error variable, errors will be written
   * into the page scope variable.
   */
  public String getError() { return error; }

  /**
   * Set the connection object to use.
   * @jsp:attribute required="true" rtexprvalue="true" description="Connection to use"
   */
  public void setConnectionId(ConnectionProxy value) { connectionId = value; }

  /**
   * Set Name of the Server to retrieve from an application server.
   * @jsp:attribute required="true" rtexprvalue="true" description="Name of the Server to retrieve from an application server."
   */
  public void setName(String value) { name = value; }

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
    // Get the connectionId and a reference to the server
    ConnectionProxy cp = getConnectionId();
    // Lets assume that everything is going to be alright
    String message = Res.getBundleText("Success");
    // A new empty Server is the fallback, so the page variable is never null even when the lookup
    // fails or cp is null.
    Server serverObject = new Server();

    // With a null connection no lookup is made and the error message is reported.
    if (cp != null) {
      try {
        serverObject = com.esri.aims.mtier.model.admin.Server.getServer(getName(), cp);
      } catch (com.esri.aims.mtier.model.axl.ErrorAndWarningException ew) {
        if (ew.hasErrors()) {
          // The first server error message is reported; with debugMode on, it is replaced by the
          // generic bundle text.
          message = ew.getErrorMessageAt(0);
          if (com.esri.aims.mtier.control.taglibraries.MapTag.debugMode)
            message = Res.getBundleText("ErrorRetrievingServer");
        }
        else {
          // Thrown without errors, for example warnings only, the generic message is used and the
          // empty Server is kept.
          message = Res.getBundleText("ErrorRetrievingServer");
        }
      } catch (Exception ex) {
        message = Res.getBundleText("ErrorRetrievingServer");
      }
    } else {
      message = Res.getBundleText("ErrorRetrievingServer");
    }

      // Place the object in the page variable
      pageContext.setAttribute(id, serverObject);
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
    // Fields are reset so a pooled handler does not reuse the connection, name or error variable.
    super.release();

    connectionId = null;
    name = null;
    error = null;
  }

}
