/*
 * A JSP tag handler that, at its end tag, runs a metadata browse from a starting dataset over a
 * connection proxy and publishes the resulting DatasetCollection under the tag's id. Text
 * attributes are turned into the numeric codes and integers the Browse query takes. Only
 * attributes the page set are passed on, so unset ones leave the query's defaults. When the browse
 * returns a collection, its total, start and count are written as strings under the page variable
 * names given by totalResults, startResult and numResults, which BrowseTEI declares. Failures are
 * caught and printed to standard output rather than raised to the page.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.AuthenticationException;
import com.esri.aims.mtier.io.ConnectionParameterException;
import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.io.http.UnableToPingEsrimapException;
import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.metadata.Dataset;
import com.esri.aims.mtier.model.metadata.DatasetCollection;
import com.esri.aims.mtier.model.metadata.query.Browse;
import com.esri.aims.mtier.model.util.DoubleConversion;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.xml.sax.SAXException;

/**
 * Custom tag for browse function parameters.
 *
 * Example of using the tag within a JSP page:
 * <PRE>
 * <mtier:browse id=dsCollection error="error" connectionId="connector" service="path.idc" docId="1276" type="children" sort="contenttype" gndextent="none" fullOutput="true" totalResults="totNum" startResult="sNum" numResults="nNum">
 * </mtier:browse>
 * </PRE>
 */

public class BrowseTag extends TagSupport {
    // Attributes
    private String service = null;
    private String docId = null;
    private String type = null;
    private String sort = null;
    private String sort2 = null;
    private String folderMask = null;
    /**
     * startResult, totalResults and numResults hold the names of output page variables, not input
     * values; the browse window itself comes from startBatchAt and batchSize.
     */
    private String startResult = null;
    private String batchSize = null;
    private String startBatchAt = null;
    private String totalResults = null;
    private String numResults = null;
    private String gndextent = null;
    private String fullOutput = null;
    /**
     * Supplies the service connection; its service is overwritten with the service attribute
     * before the query runs.
     */
    private ConnectionProxy connectionId = null;

    // Constructor
    public BrowseTag() {
        super();
    }

    // Set methods ----------------------------------------------------------------------------------------------------/
    public void setService(String serv) {
        service = serv;
    }

    public void setConnectionId(ConnectionProxy conn) {
        connectionId = conn;
    }

    public void setType(String typ) {
        type = typ;
    }

    public void setDocId(String doc) {
        docId = doc;
    }

    public void setSort(String sor) {
        sort = sor;
    }

    public void setSort2(String sor) {
        sort2 = sor;
    }

    public void setStartResult(String val) {
        startResult = val;
    }

    public void setBatchSize(String val) {
        batchSize = val;
    }

    public void setStartBatchAt(String val) {
        startBatchAt = val;
    }

    public void setTotalResults(String val) {
        totalResults = val;
    }

    public void setNumResults(String val) {
        numResults = val;
    }

    public void setFolderMask(String value) {
        folderMask = value;
    }

    public void setGndextent(String value) {
        gndextent = value;
    }

    public void setFullOutput(String value) {
        fullOutput = value;
    }

    // Get methods ----------------------------------------------------------------------------------------------------/
    public String getDocId() {
        return docId;
    }

    public String getService() {
        return service;
    }

    public String getType() {
        return type;
    }

    public String getSort() {
        return sort;
    }

    public String getSort2() {
        return sort2;
    }

    public String getStartResult() {
        return startResult;
    }

    public String getTotalResults() {
        return totalResults;
    }

    public String getNumResults() {
        return numResults;
    }

    public String getBatchSize() {
        return batchSize;
    }

    public String getStartBatchAt() {
        return startBatchAt;
    }

    public String getFolderMask() {
        return folderMask;
    }

    public ConnectionProxy getConnectionId() {
        return connectionId;
    }

    public String getGndextent() {
        return gndextent;
    }

    public String getFullOutput() {
        return fullOutput;
    }

    // Other Methods --------------------------------------------------------------------------------------------------/
    public void otherDoEndTagOperations() {
        // One try covers the whole method, so a null connection proxy, or a non-numeric
        // folderMask, startBatchAt or batchSize, ends the browse with only a printed message and
        // no page attributes set.
        try{
            ConnectionProxy connectProxy = getConnectionId();
            connectProxy.setService(getService());
            // Create the query
            Browse brow = new Browse();
            // The proxy is set before the root lookup below, which is made through this same query
            // object.
            brow.setConnectionProxy(connectProxy);

            DatasetCollection dsCollection = null;
            Dataset browseOn = new Dataset();

            // If a docId is set, browse on that dataset;
            // otherwise browse starts at the root.
            if (docId == null){
                // Replaces the empty Dataset made above; when a docId is given, the empty one is
                // kept and only its document id is filled in.
                browseOn = brow.getRootDataset();
            } else {
                browseOn.setDocID(getDocId());
            }

            if (getType() != null) {
                // Relationship codes: children 0, parents 1, siblings 2, ancestors 3, descendants
                // 4. Matching ignores case, and an unrecognised value stays 0, the same as
                // children.
                int typ = 0;
                if (getType().equalsIgnoreCase("children")) {
                    typ = 0;
                }
                if (getType().equalsIgnoreCase("parents")) {
                    typ = 1;
                }
                if (getType().equalsIgnoreCase("siblings")) {
                    typ = 2;
                }
                if (getType().equalsIgnoreCase("ancestors")) {
                    typ = 3;
                }
                if (getType().equalsIgnoreCase("descendants")) {
                    typ = 4;
                }
                brow.setRelationshipType(typ);
            }

            // Set folder mask
            if (getFolderMask() != null) {
                brow.setFolderMask(Integer.parseInt(getFolderMask()));
            }

            // Set result batch parameters
            if (getStartBatchAt() != null) {
                // startBatchAt is passed as the query's start result and batchSize as its maximum
                // result count.
                brow.setStartResults(Integer.parseInt(getStartBatchAt()));
            }

            if (getBatchSize() != null) {
                brow.setMaxResults(Integer.parseInt(getBatchSize()));
            }

            // Set primary sort parameter
            if (getSort() != null) {
                // Sort codes: relevance 1, contenttype 2, localarea 3, globalarea 4, and any other
                // text leaves 0; for example sort="ContentType" sends 2.
                int srt = 0;
                if (getSort().equalsIgnoreCase("contenttype")) {
                    srt = 2;
                }
                if (getSort().equalsIgnoreCase("relevance")) {
                    srt = 1;
                }
                if (getSort().equalsIgnoreCase("localarea")) {
                    srt = 3;
                }
                if (getSort().equalsIgnoreCase("globalarea")) {
                    srt = 4;
                }
                // Sets query sort object
                brow.setSort(srt);
            }


            // Set secondary sort parameter
            if (getSort2() != null) {
                // Uses the same code table as the primary sort.
                int srt2 = 0;
                if (getSort2().equalsIgnoreCase("contenttype")) {
                    srt2 = 2;
                }
                if (getSort2().equalsIgnoreCase("relevance")) {
                    srt2 = 1;
                }
                if (getSort2().equalsIgnoreCase("localarea")) {
                    srt2 = 3;
                }
                if (getSort2().equalsIgnoreCase("globalarea")) {
                    srt2 = 4;
                }
                // Assign sort2 object
                brow.setSort2(srt2);
            }


            // Create and set the GND extent
            if (getGndextent() != null) {
                // Extent codes: none 0, document 1, search 2; an unrecognised value also yields 0,
                // the same as none.
                int ext = 0;
                if (getGndextent().equalsIgnoreCase("none")) {
                    ext = 0;
                }
                if (getGndextent().equalsIgnoreCase("document")) {
                    ext = 1;
                }
                if (getGndextent().equalsIgnoreCase("search")) {
                    ext = 2;
                }
                // Assign GND extent to the query
                brow.setGndextent(ext);
            }

            // Set the full output flag
            if (getFullOutput() != null) {
                // Only true or false, in any case, reach the query; any other text leaves its full
                // output setting untouched.
                if (getFullOutput().equalsIgnoreCase("true")) {
                    brow.setFullOutput(true);
                }
                if (getFullOutput().equalsIgnoreCase("false")) {
                    brow.setFullOutput(false);
                }
            }

            // Run the browse
            try {
                // The listed browse failures are caught here and leave dsCollection null, so the
                // count attributes below are skipped.
                dsCollection = brow.getSubset(browseOn);
            } catch (AXLAttributeException ex) {
                System.out.println("\"browse\" Tag Error : "+ ex.getMessage() );
            } catch (ConnectionParameterException ex) {
                 System.out.println( "\"browse\" Tag Error : "+ ex.getMessage() );
            } catch (UnableToPingEsrimapException ex) {
                 System.out.println("\"browse\" Tag Error : "+ ex.getMessage());
            } catch (AuthenticationException ex) {
                 System.out.println("\"browse\" Tag Error : "+ ex.getMessage());
            } catch (SAXException ex) {
                 System.out.println("\"browse\" Tag Error : "+ ex.getMessage());
            } catch (IOException ex) {
                 System.out.println("\"browse\" Tag Error : "+ ex.getMessage());
            }
            pageContext.setAttribute(id, dsCollection);

            // Set total results
            if (getTotalResults() != null && dsCollection != null) {
                // Counts go through DoubleConversion.doubleToString, which matches the
                // java.lang.String type BrowseTEI declares for these variables.
                pageContext.setAttribute(totalResults, DoubleConversion.doubleToString(dsCollection.getTotal()));
            }

            // Set start result
            if (getStartResult() != null && dsCollection != null) {
                pageContext.setAttribute(startResult, DoubleConversion.doubleToString(dsCollection.getStartResult()));
            }

            // Set nums result
            if (getNumResults() != null && dsCollection != null) {
                pageContext.setAttribute(numResults, DoubleConversion.doubleToString(dsCollection.getNumResults()));
            }

        } catch(Exception ex){
            System.out.println( "\"browse\" Tag Error : "+ ex.getMessage() );
        }
    }

    // Overriden methods ----------------------------------------------------------------------------------------------/
    public int doStartTag() throws JspException {
        return EVAL_BODY_INCLUDE;
    }

    /**
     * All query work is deferred to the end tag, after the body has been evaluated.
     */
    public int doEndTag() throws JspException {
        otherDoEndTagOperations();
        return EVAL_PAGE;
    }

    /**
     * Clears every attribute, including the connection proxy reference, so a reused handler
     * carries nothing over.
     */
    public void release() {
        super.release();
        service = null;
        docId = null;
        type = null;
        sort = null;
        sort2 = null;
        folderMask = null;
        startResult = null;
        batchSize = null;
        startBatchAt = null;
        totalResults = null;
        numResults = null;
        gndextent = null;
        fullOutput = null;
        connectionId = null;
    }
}
