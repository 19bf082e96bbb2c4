package com.esri.aims.mtier.model.axl.metadata;

import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.Util;
import com.esri.aims.mtier.model.metadata.Dataset;
import com.esri.aims.mtier.model.metadata.query.Browse;
import com.esri.aims.mtier.model.metadata.query.Clause;
import com.esri.aims.mtier.model.util.DoubleConversion;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class wraps and returns common use SearchMetadataRequests as XML Strings.
 */
public class SearchMetadataBuilder {

    /**
     * Wraps and returns the incoming Clause as a SearchMetadataRequest.
     */
    public static String constructSearchRequest(Clause clause) {

        // If the factory call throws, the failure is passed on to the caller as an
        // unchecked exception.
        Document doc = null;
        try {
           //search
           doc = MetadataRequestWrapper.createGetMetadataDocument(clause.getClauseElement());
        }
        catch (AXLAttributeException axlae){
           // A bad clause is reported to the caller as an unchecked exception.
           throw new IllegalArgumentException(axlae.getMessage(), axlae);
        }
		return Util.documentToString(doc);
	}

    /**
     * Wraps and returns the direction to retrieve the root dataset.
     */
    public static String constructRootRequest() {

        // This path declares no AXLAttributeException, so it is not wrapped in a try block.
        return Util.documentToString(MetadataRequestWrapper.createGetMetadataDocument(MetadataElementFactory.createGetRootDatasetElement()));
    }
    
    /**
     * Wraps and returns the direction to retrieve the document with the passed docid.
     */
    public static String constructGetDocumentRequest(String docid) {

        // The caller gets an unchecked exception when the docid element cannot be built.
        Document doc = null;
        try {
           doc = MetadataRequestWrapper.createGetMetadataDocument(MetadataElementFactory.createGetMetadataDocumentElement(docid));
        }
        catch (AXLAttributeException axlae){
           throw new IllegalArgumentException(axlae.getMessage(), axlae);
        }
        return Util.documentToString(doc);
	}

    /**
     * Wraps and returns the direction to retrieve the passed in Dataset's relative sub-sets.
     */
    public static String constructSubsetRequest(Dataset dataset, String subsetType) {

        // As in the other builders, a thrown AXLAttributeException is passed on unchecked.
        Document doc = null;
        try {
           //subset
           Element subset = MetadataElementFactory.createSubsetElement(subsetType, dataset.getDocID());

           //search
           Element search = MetadataElementFactory.createSearchMetadataElement(null, null, null, null, null, null, null, null, null);

           //or
           Element orEl = MetadataElementFactory.createSearchMetadataElement("or", null, null, null, null, null, "none", null, null);
           // The subset criterion sits inside an "or" element, which is then nested under an
           // unfiltered search element.
           orEl.appendChild(subset);
           search.appendChild(orEl);

           //get metadata
           doc = MetadataRequestWrapper.createGetMetadataDocument(search);
        }
        catch (AXLAttributeException axlae){
           throw new IllegalArgumentException(axlae.getMessage(), axlae);
        }
		return Util.documentToString(doc);
	}

    /**
     * Wraps and returns the direction to retrieve the passed in Dataset's relative sub-sets.
     */
     public static String constructSubsetRequest(Dataset dataset, String subsetType, Browse browse, String fullOutputType){
        // Delegates with no thumbnail output type.
        return constructSubsetRequest(dataset, subsetType, browse, fullOutputType, null);
     }

     /**
      * Wraps and returns the direction to retrieve the passed in Dataset's relative sub-sets.
      */
     public static String constructSubsetRequest(Dataset dataset, String subsetType, Browse browse, String fullOutputType, String thumbnailOutputType){

        // AXLAttributeException is passed on unchecked, the same as in the shorter overload.
        Document doc = null;
        try {
           //subset
           Element subset = MetadataElementFactory.createSubsetElement(subsetType, dataset.getDocID());
           //search
           Element search = MetadataElementFactory.createSearchMetadataElement(
                 (browse.getOperator() > -1) ? browse.getOperatorString() : null,
                 (browse.getStartResults() > -1) ? DoubleConversion.doubleToString(browse.getStartResults()) : null,
                 (browse.getMaxResults() > 0) ? DoubleConversion.doubleToString(browse.getMaxResults()) : null,
                 (browse.getFolderMask() > -1) ? DoubleConversion.doubleToString(browse.getFolderMask()) : null,
                 (browse.getSort() > -1) ? browse.getSortString() : null,
                 (browse.getSort2() > -1) ? browse.getSort2String() : null,
                 browse.getGndextentString(),
                 fullOutputType,
                 thumbnailOutputType);
           //or
           Element orEl = MetadataElementFactory.createSearchMetadataElement("or", null, null, null, null, null, "none", null, null);
           // The subset is always added first; an updated-date element, if present, follows the
           // "or" group as a sibling.
           orEl.appendChild(subset);
           search.appendChild(orEl);
           // The date element is added when either bound is set; the factory receives the other
           // bound as null.
           if ((browse.getUpdatedAfter() != null) || (browse.getUpdatedBefore() != null))
              search.appendChild(MetadataElementFactory.createUpdatedElement(browse.getUpdatedAfter(), browse.getUpdatedBefore()));
           //get metadata
           doc = MetadataRequestWrapper.createGetMetadataDocument(search);
        }
        catch (AXLAttributeException axlae){
           throw new IllegalArgumentException(axlae.getMessage(), axlae);
        }
		return Util.documentToString(doc);
	}

    /**
     * Constructs the documentinfo elements and search element of the request.
     */
    public static String constructDocumentInfoRequest(String title, String publisher, String coverage) {

        // Each non-null argument adds its own "or" group, so all three null gives a search element
        // with no children.
        Document doc = null;
        Element documentInfoElement = null;
        org.w3c.dom.Element searchElement = MetadataElementFactory.createSearchMetadataElement(null, null, null, null, null, null, null, null, null);
        org.w3c.dom.Element orElement = null;

        // Title, publisher and coverage each get a separate documentinfo element carrying only
        // that one value.
        if (title != null) {
           orElement = MetadataElementFactory.createSearchMetadataElement("or", null, null, null, null, null, "none", null, null);
           documentInfoElement = MetadataElementFactory.createDocumentInfoElement(title, null, null);
           orElement.appendChild(documentInfoElement);
           searchElement.appendChild(orElement);
        }

        if (publisher != null) {
           orElement = MetadataElementFactory.createSearchMetadataElement("or", null, null, null, null, null, "none", null, null);
           documentInfoElement = MetadataElementFactory.createDocumentInfoElement(null, publisher, null);
           orElement.appendChild(documentInfoElement);
           searchElement.appendChild(orElement);
        }

        if (coverage != null) {
           orElement = MetadataElementFactory.createSearchMetadataElement("or", null, null, null, null, null, "none", null, null);
           documentInfoElement = MetadataElementFactory.createDocumentInfoElement(null, null, coverage);
           orElement.appendChild(documentInfoElement);
           searchElement.appendChild(orElement);
        }

        doc = MetadataRequestWrapper.createGetMetadataDocument(searchElement);

        return Util.documentToString(doc);
     }

    /**
     * Returns a SearchMetadata Request for all documents deleted within a time frame.
     */
    public static String constructGetDeletedDocumentsRequest(String lowdate, String highdate) {

        Document doc = null;

        Element search;

        // The lowdate and highdate strings are passed through as given, with no parsing or
        // checking here.
        search = MetadataElementFactory.createGetDeletedDocumentsElement(lowdate, highdate);

        doc = MetadataRequestWrapper.createGetMetadataDocument(search);

        return Util.documentToString(doc);
     }

    /**
     * Returns a SearchMetadata Request for deleted relationships.
     */
    public static String constructGetDeletedRelationshipsRequest() {

        Document doc = null;

        Element search;

        search = MetadataElementFactory.createGetDeletedRelationshipsElement();

        doc = MetadataRequestWrapper.createGetMetadataDocument(search);

        return Util.documentToString(doc);
     }
    
    /**
     * Returns a SearchMetadata Request to determine all document relationships.
     */
    public static String constructGetRelationshipsRequest() {

        Document doc = null;

        Element search;

        search = MetadataElementFactory.createGetRelationshipsElement();

        doc = MetadataRequestWrapper.createGetMetadataDocument(search);

        return Util.documentToString(doc);
     }
   
   /**
    * Returns a user information document request.
    */
   public static String constructGetUsersRequest() {
      // Built by hand rather than through MetadataRequestWrapper, though the result is the same
      // GetMetadata wrapper around one child.
      Element getMetadataElement;
      Document doc;

      Element getUsersElement;
      getMetadataElement = MetadataElementFactory.createGetMetadataElement();
      getUsersElement = MetadataElementFactory.createGetUsersElement();
      getMetadataElement.appendChild(getUsersElement);
      doc = Util.createRequestDocument(getMetadataElement);

      return Util.documentToString(doc);
   }


}
