/*
 * Client-side query object for a metadata service. Setters collect search options, and each fetch
 * method builds a request string with SearchMetadataBuilder, CollectionInfoBuilder or
 * ContentInfoBuilder. It then sends the request through the stored ConnectionProxy as a stream and
 * feeds the reply to a namespace-aware SAX parser whose handler collects the results.
 * setConnectionProxy must be called before any fetch, since every fetch reads connectionProxy
 * directly. getSubset is the only fetch that hands this object to its builder, together with the
 * relationship type string, the full-output string and the thumbnail string. Failures during
 * parsing reach the caller as IOException or SAXException.
 */
package com.esri.aims.mtier.model.metadata.query;

import com.esri.aims.mtier.io.AuthenticationException;
import com.esri.aims.mtier.io.ConnectionParameterException;
import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.io.http.UnableToPingEsrimapException;
import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.Util;
import com.esri.aims.mtier.model.axl.metadata.CollectionInfoBuilder;
import com.esri.aims.mtier.model.axl.metadata.CollectionInfoHandler;
import com.esri.aims.mtier.model.axl.metadata.ContentInfoBuilder;
import com.esri.aims.mtier.model.axl.metadata.ContentInfoHandler;
import com.esri.aims.mtier.model.axl.metadata.DatasetHandler;
import com.esri.aims.mtier.model.axl.metadata.RelationshipHandler;
import com.esri.aims.mtier.model.axl.metadata.SearchMetadataBuilder;
import com.esri.aims.mtier.model.axl.metadata.UserHandler;
import com.esri.aims.mtier.model.metadata.Dataset;
import com.esri.aims.mtier.model.metadata.DatasetCollection;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Browse implements Serializable
{
    // Operator values
    public final static int AND_OPERATOR = 0;
    public final static int OR_OPERATOR = 1;
    public final static int XOR_OPERATOR = 2;
    
    // Sort by values
    public final static int NAME_SORT = 0;
    /**
     * Sort values go through Clause.sortToString for both sort keys. NAME_SORT shares the value 0
     * with AND_OPERATOR and CHILD_TYPE, so a bare int does not show which group it came from.
     */
    public final static int RELEVANCE_SORT = 1;
    public final static int CONTENTTYPE_SORT = 2;
    public final static int LOCALAREA_SORT = 3;
    public final static int GLOBALAREA_SORT = 4;
    public final static int DATE_SORT = 5;
        
    // Relationship types
    public final static int CHILD_TYPE = 0;
    public final static int PARENT_TYPE = 1;
    public final static int SIBLING_TYPE = 2;
    public final static int ANCESTOR_TYPE = 3;
    public final static int DESCENDANT_TYPE = 4;
    /**
     * UNKNOWN_TYPE has no case of its own in getStringFromType, so it maps to the empty string.
     */
    public static final int UNKNOWN_TYPE = -1;

    public static final int NONE = 0;
    public static final int DOCUMENT = 1;
    public static final int SEARCH = 2;
  
    /**
     * maxResults starts at 0, while startResults through gndextent start at -1. No setter here
     * checks ranges, so any int is stored as given.
     */
    private int    maxResults    = 0;
    private int    startResults  = -1;
    private int    folderMask    = -1;
    private int    operator      = -1;
    private int    sort          = -1;
    private int    sort2         = -1;
    private int    gndextent     = -1;
    private String updatedAfter  = null;
    private String updatedBefore = null;
    /**
     * Defaults to 0, the value of CHILD_TYPE, so a Browse whose type was never set asks getSubset
     * for "children" when the debug flag is off.
     */
    private int    relationshipType = 0;
    
    private ConnectionProxy connectionProxy = null;
    
    /**
     * fullOutput and fullOutputString change together, and only through setFullOutput. Until it is
     * called, the string stays null, and getSubset passes that null to the builder.
     */
    private boolean fullOutput = false;
    private String fullOutputString = null;
    
    /**
     * thumbnailSet records whether setThumbnail was ever called, so getSubset can tell an explicit
     * false apart from no choice at all.
     */
    private boolean thumbnail = false;
    private boolean thumbnailSet = false;
    
    /**
     * The proxy is only stored here. Each fetch sends through whichever proxy is set at that
     * moment, and with none set, the sendGetStream call in a fetch throws NullPointerException.
     */
    public void setConnectionProxy(ConnectionProxy conProx)
    {
        connectionProxy = conProx;
    }
    
    public ConnectionProxy getConnectionProxy()
    {
        return connectionProxy;
    }

    public void setMaxResults(int newMaxResults)
    {
        maxResults = newMaxResults;
    }
    
    public int getMaxResults()
    {
        return maxResults;
    }
    
    public void setStartResults(int newStartResults)
    {
        startResults = newStartResults;
    }
    
    public int getStartResults()
    {
        return startResults;
    }
    
    public void setFolderMask(int newFolderMask)
    {
        folderMask = newFolderMask;
    }
    
    public int getFolderMask()
    {
        return folderMask;
    }
    
    public void setOperator(int newOperator)
    {
        operator = newOperator;
    }
    
    public int getOperator()
    {
        return operator;
    }
    
    /**
     * This and the other string getters hand the raw int to Clause's static converters, so a field
     * never set reaches Clause as -1.
     */
    public String getOperatorString()
    {
        return Clause.operatorToString(operator);
    }
    
    public void setSort(int sortValue)
    {
        sort = sortValue;
    }
    
    public int getSort()
    {
        return sort;
    }
    
    public String getSortString()
    {
        return Clause.sortToString(sort);
    }
    
    /**
     * A second sort key, converted by the same Clause.sortToString as the first.
     */
    public void setSort2(int sortValue)
    {
    	sort2 = sortValue;
    }
    
    public int getSort2()
    {
    	return sort2;
    }
    
    public String getSort2String()
    {
        return Clause.sortToString(sort2);
    }
    
    public void setGndextent(int gndextentValue)
    {
        gndextent = gndextentValue;
    }
    
    public int getGndextent()
    {
        return gndextent;
    }
    
    public String getGndextentString()
    {
        return Clause.gndextentToString(gndextent);
    }
    
    public void setFullOutput(boolean newFullOutput)
    {
        fullOutput = newFullOutput;
        // Keeps the string form in step with the flag: String.valueOf turns true into "true" and
        // false into "false".
        setFullOutputString(String.valueOf(newFullOutput));
    }
    
    public boolean getFullOutput()
    {
        return fullOutput;
    }
    
    public boolean getThumbnail()
    {
        return thumbnail;
    }
    
    public void setThumbnail(boolean newThumbnail)
    {
        thumbnail = newThumbnail;
        // Sets the marker even when the value is false, so after setThumbnail(false) getSubset
        // sends "false" instead of null.
        thumbnailSet = true;
    }
    
    /**
     * Private: only setFullOutput writes this string, and only getSubset reads it, through the
     * getter.
     */
    private void setFullOutputString(String newFullOutputString)
    {
        fullOutputString = newFullOutputString;
    }
    
    private String getFullOutputString()
    {
        return fullOutputString;
    }
    
    public void setRelationshipType(int newRelationshipType)
    {
        relationshipType = newRelationshipType;
    }
    
    public int getRelationshipType()
    {
        return relationshipType;
    }
    
    public String getRelationshipTypeString()
    {
        // Maps the stored type with the static getStringFromType; for example, SIBLING_TYPE (2)
        // gives "siblings" when Clause.debugFlag is false.
        return getStringFromType(relationshipType);
    }
    
    public void setUpdatedAfter(String newUpdatedAfter)
    {
        updatedAfter = newUpdatedAfter;
    }
    
    public String getUpdatedAfter()
    {
        return updatedAfter;
    }
    
    public void setUpdatedBefore(String newUpdatedBefore)
    {
        updatedBefore = newUpdatedBefore;
    }
    
    public String getUpdatedBefore()
    {
        return updatedBefore;
    }
    
    public Dataset getRootDataset()
    throws AXLAttributeException, ConnectionParameterException,
           UnableToPingEsrimapException, AuthenticationException,
           SAXException, IOException
    {
        DatasetHandler dh = new DatasetHandler();
        String rootRequest = SearchMetadataBuilder.constructRootRequest();
        // The reply is read as a stream straight into the parser, and its encoding is set to
        // Util.ENCODING before parsing starts.
        InputSource is = new InputSource(connectionProxy.sendGetStream(rootRequest));
        is.setEncoding(Util.ENCODING);

        try
        {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // Namespace awareness lets the handler see element namespaces, and the two feature
            // settings keep the parser from loading external general or parameter entities
            // referenced in the reply.
            spf.setNamespaceAware(true);
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser sp = spf.newSAXParser();
            sp.parse(is, dh);
        }
        catch(Exception e)
        {
            // Unwraps the catch-all: IOException and SAXException are rethrown unchanged, and
            // anything else caught during parsing, such as ParserConfigurationException, is
            // wrapped in SAXException.
            if (e instanceof IOException) throw (IOException) e;
            if (e instanceof SAXException) throw (SAXException) e;
            throw new SAXException(e);
        }
        
        DatasetCollection dc = dh.getDatasets();
        // The handler may collect several datasets, but only the first is treated as the root, and
        // an empty reply gives null rather than an exception.
        return (dc.size() > 0) ? dc.item(0) : null;
    }
    
    public DatasetCollection getSubset(Dataset dataset)
    throws AXLAttributeException, ConnectionParameterException,
           UnableToPingEsrimapException, AuthenticationException,
           SAXException, IOException
    {
        DatasetHandler dh = new DatasetHandler();
        
        String strThumbnail = null;

        // Without an explicit setThumbnail call the builder receives null rather than "false";
        // after setThumbnail(true) it receives "true".
        if(thumbnailSet)
        {
            strThumbnail = Boolean.toString(thumbnail);
        }
        
        // This is the only request that receives this Browse object, so the builder can read the
        // other option fields from it. The relationship type travels in its string form, for
        // example "parents" for PARENT_TYPE.
        String subsetRequest = SearchMetadataBuilder.constructSubsetRequest(dataset, getRelationshipTypeString(), this, getFullOutputString(), strThumbnail);
        InputSource is = new InputSource(connectionProxy.sendGetStream(subsetRequest));
        is.setEncoding(Util.ENCODING);
        
        try
        {
            // The parser is configured afresh on each call, with the same three settings as
            // getRootDataset.
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser sp = spf.newSAXParser();
            sp.parse(is, dh);
        }
        catch(Exception e)
        {
            if (e instanceof IOException) throw (IOException) e;
            if (e instanceof SAXException) throw (SAXException) e;
            throw new SAXException(e);
        }
        
        // Returns the whole collection, which may be empty, unlike the single-dataset fetches.
        return dh.getDatasets();
    }
    
    public Dataset getMetadataDocument(String docid)
    throws AXLAttributeException, ConnectionParameterException,
           UnableToPingEsrimapException, AuthenticationException,
           SAXException, IOException
    {
        DatasetHandler dh = new DatasetHandler();
        
        // The document id goes straight to the builder, and the reply is parsed like the root
        // request.
        String getDocumentRequest = SearchMetadataBuilder.constructGetDocumentRequest(docid);
        InputSource is = new InputSource(connectionProxy.sendGetStream(getDocumentRequest));
        is.setEncoding(Util.ENCODING);
        
        try
        {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser sp = spf.newSAXParser();
            sp.parse(is, dh);
        }
        catch(Exception e)
        {
            if (e instanceof IOException) throw (IOException) e;
            if (e instanceof SAXException) throw (SAXException) e;
            throw new SAXException(e);
        }
        
        DatasetCollection dc = dh.getDatasets();
        
        // Returns null when the server sends back no dataset for the id.
        return (dc.size() > 0) ? dc.item(0) : null;
    }
    
    public Vector getCollectionInfoValues(CollectionInfo collInfo)
    throws AXLAttributeException, ConnectionParameterException,
           UnableToPingEsrimapException, AuthenticationException,
           SAXException, IOException
    {
        CollectionInfoHandler cih = new CollectionInfoHandler();
        
        // Only the CollectionInfo argument shapes this request; no Browse option field is used.
        String collectionInfoRequest = CollectionInfoBuilder.createGetCollectionInfoRequest(collInfo);
        InputSource is = new InputSource(connectionProxy.sendGetStream(collectionInfoRequest));
        is.setEncoding(Util.ENCODING);
        
        try
        {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser sp = spf.newSAXParser();
            sp.parse(is, cih);
        }
        catch(Exception e)
        {
            if (e instanceof IOException) throw (IOException) e;
            if (e instanceof SAXException) throw (SAXException) e;
            throw new SAXException(e);
        }
        
        return cih.getValues();
    }
    
    public boolean getContentInfoValidation()
    throws AXLAttributeException, ConnectionParameterException,
           UnableToPingEsrimapException, AuthenticationException,
           SAXException, IOException
    {
        ContentInfoHandler cih = new ContentInfoHandler();
        
        // The request takes no arguments, and the answer is the single boolean that
        // ContentInfoHandler extracts from the reply.
        String getContentInfoRequest = ContentInfoBuilder.createGetContentInfoRequest();
        InputSource is = new InputSource(connectionProxy.sendGetStream(getContentInfoRequest));
        is.setEncoding(Util.ENCODING);
        
        try
        {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser sp = spf.newSAXParser();
            sp.parse(is, cih);
        }
        catch(Exception e)
        {
            if (e instanceof IOException) throw (IOException) e;
            if (e instanceof SAXException) throw (SAXException) e;
            throw new SAXException(e);
        }
        
        return cih.getValidation();
    }
    
    public List getUsers()
    throws AXLAttributeException, ConnectionParameterException,
           UnableToPingEsrimapException, AuthenticationException,
           SAXException, IOException
    {
        UserHandler uh = new UserHandler();
        
        // Takes no arguments and reads no option field; the result is the list UserHandler built
        // while parsing.
        String getUsersRequest = SearchMetadataBuilder.constructGetUsersRequest();
        InputSource is = new InputSource(connectionProxy.sendGetStream(getUsersRequest));
        is.setEncoding(Util.ENCODING);
        
        try
        {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser sp = spf.newSAXParser();
            sp.parse(is, uh);
        }
        catch(Exception e)
        {
            if (e instanceof IOException) throw (IOException) e;
            if (e instanceof SAXException) throw (SAXException) e;
            throw new SAXException(e);
        }
        
        return uh.getUsers();
    }
    
    /**
     * Static, so it reads no instance state. With Clause.debugFlag false, each relationship
     * constant maps to one word, for example DESCENDANT_TYPE (4) to "descendants", and any other
     * value maps to the empty string.
     */
    public static String getStringFromType(int newType)
    {
    	 boolean debug = Clause.debugFlag;
    	 // Every path through the switch assigns s before returning, so this starting value is
    	 // never the one returned.
    	 String s = new String();
    	 // when the flag is set, every case falls through to the empty string
    	 switch(newType)
    	 {
    	   // These must match the relationship types 
    	   case CHILD_TYPE:
    		 s = "children";
    		 if(!debug)
    		    break;
    	   case PARENT_TYPE: 
    		 s = "parents";
    		 if(!debug)
    		    break;
    	   case SIBLING_TYPE: 
    		 s = "siblings";
    		 if(!debug)
    		    break;
    	   case ANCESTOR_TYPE: 
    		 s = "ancestors";
    		 if(!debug)
    		    break;
    	   case DESCENDANT_TYPE: 
    		 s = "descendants";
    		 if(!debug)
    		    break;
    	   // Reached directly by any value outside 0 to 4, such as UNKNOWN_TYPE.
    	   default:
    		 s = "";
    	 }
    	 return s;
    }
    
    public DatasetCollection getDeletedDocuments(String before, String after)
    throws AXLAttributeException, ConnectionParameterException,
           UnableToPingEsrimapException, AuthenticationException,
           SAXException, IOException
    {
        DatasetHandler dh = new DatasetHandler();
        
        // The before and after strings go to the builder unchanged; this method does not read the
        // updatedBefore or updatedAfter fields.
        String getDeletedDocumentsRequest = SearchMetadataBuilder.constructGetDeletedDocumentsRequest(before, after);
        InputSource is = new InputSource(connectionProxy.sendGetStream(getDeletedDocumentsRequest));
        is.setEncoding(Util.ENCODING);
    
        try
        {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser sp = spf.newSAXParser();
            sp.parse(is, dh);
        }
        catch(Exception e)
        {
            if (e instanceof IOException) throw (IOException) e;
            if (e instanceof SAXException) throw (SAXException) e;
            throw new SAXException(e);
        }
        
        // Deleted documents are parsed with the same DatasetHandler as live ones, so the result
        // has the same DatasetCollection shape.
        return dh.getDatasets();
    }
    
    public List getDeletedRelationships()
    throws AXLAttributeException, ConnectionParameterException,
           UnableToPingEsrimapException, AuthenticationException,
           SAXException, IOException
    {
        RelationshipHandler rh = new RelationshipHandler();
        
        // Deleted and current relationships use the same RelationshipHandler and return its list;
        // only the builder call differs between the two methods.
        String getDeletedRelationshipsRequest = SearchMetadataBuilder.constructGetDeletedRelationshipsRequest();
        InputSource is = new InputSource(connectionProxy.sendGetStream(getDeletedRelationshipsRequest));
        is.setEncoding(Util.ENCODING);
    
        try
        {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser sp = spf.newSAXParser();
            sp.parse(is, rh);
        }
        catch(Exception e)
        {
            if (e instanceof IOException) throw (IOException) e;
            if (e instanceof SAXException) throw (SAXException) e;
            throw new SAXException(e);
        }
        
        return rh.getRelationships();
    }
    
    public List getRelationships()
    throws AXLAttributeException, ConnectionParameterException,
           UnableToPingEsrimapException, AuthenticationException,
           SAXException, IOException
    {
        RelationshipHandler rh = new RelationshipHandler();
        
        // Takes no filter: the request depends only on the builder, not on relationshipType or any
        // other field.
        String getRelationshipsRequest = SearchMetadataBuilder.constructGetRelationshipsRequest();
        InputSource is = new InputSource(connectionProxy.sendGetStream(getRelationshipsRequest));
        is.setEncoding(Util.ENCODING);
    
        try
        {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser sp = spf.newSAXParser();
            sp.parse(is, rh);
        }
        catch(Exception e)
        {
            if (e instanceof IOException) throw (IOException) e;
            if (e instanceof SAXException) throw (SAXException) e;
            throw new SAXException(e);
        }
        
        return rh.getRelationships();
    }
}
