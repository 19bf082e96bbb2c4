/*
 * A JSP tag handler that, when its end tag is reached, points a connection proxy at a named map
 * service, builds a DataFramesCollection from it and stores the collection in the page under the
 * tag's id. Attributes arrive as strings through the setters and are parsed in
 * otherDoEndTagOperations: dpi as a long and the load flags as booleans. An optional envelope and
 * output type are set on the collection's layout object after the frames are built. A status text,
 * either the bundle's success text or an exception message, is stored under the name given by
 * error. release puts every field back to its declared default so a pooled instance starts from
 * the same state.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.arcmap.DataFramesCollection;
import com.esri.aims.mtier.model.envelope.Envelope;
import com.esri.aims.mtier.model.map.output.LayoutOutput;
import com.esri.aims.mtier.resources.Res;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Custom tag for ArcMapService API.
 *
 * This tag constructs DataFramesCollection object that consists of an ArrayList containing DataFrames objects.
 *
 * Example of using the tag within a JSP page:
 * <PRE>
 * <mtier:arcMapService id="dataFrames" error="error" connectionId="connector" name="path.icam" dpi="96" loadEnvelope="true" loadRenderer="true" loadRecordset="true"/>
 * </PRE>
 */
public class ArcMapServiceTag extends TagSupport {
    // Attributes
    private ConnectionProxy connectionId = null;
    /**
     * Service name handed to the proxy's setService before the frames are built.
     */
    private String name = null;
    /**
     * Username and password are applied to the proxy only when non-null, so a null keeps whatever
     * credentials the proxy already holds.
     */
    private String username = null;
    private String password = null;
    /**
     * The load flags are strings read with Boolean.valueOf, so only "true" in any letter case
     * turns a flag on; "yes" or "1" reads as false.
     */
    private String loadEnvelope = "false";
    private String loadRecordset = "false";
    private String loadRenderer = "false";
    private String loadExtensions = "false";
    private String loadLayout = "false";
    /**
     * Parsed with Long.parseLong, so a value like "96.5" throws and the exception message becomes
     * the error text.
     */
    private String dpi = "0";
    private String error = null;
    /**
     * Optional layout extent; when set, the collection is marked as having a layout.
     */
    private Envelope envelope = null;
    /**
     * File type for a LayoutOutput; like envelope, setting it turns the layout flag on.
     */
    private String outputType = null;

    // Data frames collection
    private DataFramesCollection dataFrames = null;

    // Constructor
    public ArcMapServiceTag() {
        super();
    }

    // Get methods ------------------------------------------------------------------------------------------------------------------------------/
    public ConnectionProxy getConnectionId() {
        return connectionId;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getLoadEnvelope() {
        return loadEnvelope;
    }

    public String getLoadRecordset() {
        return loadRecordset;
    }

    public String getLoadRenderer() {
        return loadRenderer;
    }

    public String getLoadExtensions() {
        return loadExtensions;
    }

    public String getLoadLayout() {
        return loadLayout;
    }

    public String getDpi() {
        return dpi;
    }

    public String getError() {
        return error;
    }

    public String getOutputType(){
        return outputType;
    }

    // Set methods ------------------------------------------------------------------------------------------------------------------------------/
    public void setConnectionId(ConnectionProxy conn) {
        connectionId = conn;
    }

    public void setName(String value) {
        name = value;
    }

    public void setUsername(String value) {
        username = value;
    }

    public void setPassword(String value) {
        password = value;
    }

    public void setLoadEnvelope(String value) {
        loadEnvelope = value;
    }

    public void setLoadRecordset(String value) {
        loadRecordset = value;
    }

    public void setLoadRenderer(String value) {
        loadRenderer = value;
    }

    public void setLoadExtensions(String value) {
        loadExtensions = value;
    }

    public void setLoadLayout(String value) {
        loadLayout = value;
    }

    // DPI resolution must be an integer
    public void setDpi(String value) {
        dpi = value;
    }

    public void setError(String value) {
        error = value;
    }
    public void setOutputType(String value) {
        outputType = value;
    }

    public Envelope getEnvelope() {
        return envelope;
    }

    public void setEnvelope(Envelope value) {
        envelope = value;
    }

    // Other Methods ---------------------------------------------------------------------------------------/
    public void otherDoEndTagOperations() {
        // Starts as the bundle's success text and is replaced by the exception message if building
        // fails; this is what the error attribute receives.
        String str = Res.getBundleText("Success");
        // Set when either an envelope or an output type is applied, so setLayout(true) is called
        // at most once.
        boolean layout = false;
        ConnectionProxy connProxy = getConnectionId();
        if (connProxy != null) {
            if (getUsername() != null) {
                connProxy.setUsername(getUsername());
            }
            if (getPassword() != null) {
                connProxy.setPassword(getPassword());
            }

            // Set service name for the connection proxy
            connProxy.setService(getName());

            dataFrames = new DataFramesCollection();
            try {
                // The dpi string is parsed inside the try, so a bad number is reported like any
                // other build failure; for example dpi "96" passes 96L, followed by the booleans
                // in the order envelope, renderer, recordset, extensions.
                dataFrames.buildDataFrames(connProxy,
                    Long.parseLong(getDpi()),
                    Boolean.valueOf(getLoadEnvelope()).booleanValue(),
                    Boolean.valueOf(getLoadRenderer()).booleanValue(),
                    Boolean.valueOf(getLoadRecordset()).booleanValue(),
                    Boolean.valueOf(getLoadExtensions()).booleanValue());
                // Layout settings are applied only after buildDataFrames, onto the layout object
                // of the collection it filled.
                if (getEnvelope() != null){
                    dataFrames.getLayoutObject().setLayoutEnvelope(getEnvelope());
                    layout = true;
                }
                if (getOutputType() != null){
                    LayoutOutput lOutput = new LayoutOutput();
                    lOutput.setFileType(getOutputType());
                    dataFrames.getLayoutObject().setLayoutOutput(lOutput);
                    layout = true;
                }
                if (layout) {
                    dataFrames.setLayout(true);
                }
                // Runs last, after any envelope and output type are in place; the case-insensitive
                // match on TRUE is the same test Boolean.valueOf uses for the other flags.
                if(getLoadLayout().equalsIgnoreCase("TRUE")){
                    dataFrames.generateLayout();
                }
            }
            catch (Exception ex) {
                str = ex.getMessage();
                System.out.println("\"arcMapService\" Tag Error : " + ex.getMessage());
            }
        }
        // Published under the tag's id whether or not building succeeded; after a failure it is
        // the collection object created just before the try.
        pageContext.setAttribute(id, dataFrames);
        // The status text is stored only when the page named an error attribute.
        if (getError() != null) {
            pageContext.setAttribute(error, str);

        }
    }

    // Overriden methods ---------------------------------------------------------------------------------------/
    public int doStartTag() throws JspException {
        return EVAL_BODY_INCLUDE;
    }

    /**
     * All work happens at the end tag, so the page variables exist only after the element closes.
     */
    public int doEndTag() throws JspException {
        otherDoEndTagOperations();
        return EVAL_PAGE;
    }

    /**
     * Resets each field to the value it is declared with, including the "false" flags and dpi "0".
     */
    public void release() {
        super.release();
        this.connectionId = null;
        this.name = null;
        this.username = null;
        this.password = null;
        this.loadEnvelope = "false";
        this.loadRecordset = "false";
        this.loadRenderer = "false";
        this.loadExtensions = "false";
        this.loadLayout = "false";
        this.dpi = "0";
        this.error = null;
        this.envelope = null;
        this.outputType = null;
        this.dataFrames = null;
    }
}
