/*
 * Checks a connection when the tag closes by sending a request through the given ConnectionProxy
 * and storing the outcome as a page attribute. The attribute's name comes from the error
 * attribute, which ValidateConnectionTEI declares as a String scripting variable visible after the
 * end tag. The stored text is the bundle's "Success" text unless sending throws.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.axl.map.ServiceInfoDocumentBuilder;
import com.esri.aims.mtier.model.axl.metadata.ContentInfoBuilder;
import com.esri.aims.mtier.resources.Res;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/*
 * ValidateConnectionTag
 *
 * This tag validates a connection by sending a service info request over it
 * (a content info request for the METADATA type). The "Success" text is stored
 * in the specified page variable, or the error message if sending fails.
 * The variable holds a string.
 *
 * ValidateConnectionTag resides in any page.
 *
 */

public class ValidateConnectionTag extends TagSupport {

    /**
     * Required: otherDoEndTagOperations uses it without a null check.
     */
    private ConnectionProxy connectionId = null;
    private String service = null;
    private String type = null;
    private String error = null;

    public ValidateConnectionTag () {
    }

    public ConnectionProxy getConnectionId () {
        return connectionId;
    }
    public String getService () {
        return service;
    }
    public String getType () {
        return type;
    }
    public String getError () {
        return error;
    }
    public void setConnectionId (ConnectionProxy id) {
        connectionId = id;
    }
    public void setService (String value) {
        service = value;
    }
    public void setType (String value) {
        type = value;
    }
    public void setError (String value) {
        error = value;
    }

    public void otherDoEndTagOperations () {

        // Starts as the success text and is replaced by the exception message only if send throws.
        String message = Res.getBundleText("Success");
        ConnectionProxy connection = getConnectionId ();

        // A given service name is written onto the passed connection object, so it stays set on
        // that proxy after this tag ends.
        if (getService()!=null) {
            connection.setService (getService());
        }

        String connectionType = "MAP";
        // Type defaults to MAP. Only METADATA, compared ignoring case, selects the content info
        // request; every other value builds a service info request.
        if (getType()!=null) {
            connectionType = getType();
        }

        String agsMessage = null;
        // If the connection still has no service, no request is built and agsMessage is still null
        // when it is sent.
        if (connection.getService()!=null) {
            if (connectionType.equalsIgnoreCase ("METADATA")) {
                agsMessage = ContentInfoBuilder.createGetContentInfoRequest ();
            } else {
                agsMessage = new ServiceInfoDocumentBuilder ().constructRequest (
                        96L,
                        false, false, false,false, false, false,
                        "", false, "");
            }
        }

        // Only send is guarded; failures earlier in this method propagate out of doEndTag.
        try {
            connection.send (agsMessage);
        } catch (Exception e) {
            message = e.getMessage();
        }

        pageContext.setAttribute (error,  message);
    }


    /*
     * ValidateConnectionTag Life Cycle Methods
     *
     */

    public int doStartTag () throws JspException {
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag () throws JspException {
        otherDoEndTagOperations ();
        return EVAL_PAGE;
    }
    public void release () {
        super.release ();
        connectionId = null;
        service =  null;
        type =  null;
        error =  null;
    }

}
