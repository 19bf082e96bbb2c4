package com.esri.aims.mtier.model.axl.metadata;

import com.esri.aims.mtier.model.axl.Util;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/*****************************************************
 * A factory class to construct metadata documents   *
 * concrete class.                                   *
 ****************************************************/
class RequestDocumentFactory {

    /**
     * A method to construct get metadata document
     *
     * @param queryElem Element
     * @return Document
     */
    public static Document createGetMetadataDocument(Element queryElem) {
        // Every get-metadata request wraps its single query element in a new get-metadata element,
        // which becomes the request body.
        Element getMdataElem = MetadataElementFactory.createGetMetadataElement();
        getMdataElem.appendChild(queryElem);
        return Util.createRequestDocument(getMdataElem);
    } // createGetMetadataDocument

    /**
     * A method to construct get metadata document
     *
     * @param queryElem Element
     * @param srvcName  String
     * @return Document
     */
    public static Document createGetMetadataDocument(Element queryElem, String srvcName) {
        // Same as the single-argument form, but the request document is built for the named
        // service.
        Element getMdataElem = MetadataElementFactory.createGetMetadataElement();
        getMdataElem.appendChild(queryElem);
        return Util.createRequestDocument(getMdataElem, srvcName);
    } // createGetMetadataDocument


    /**
     * A method to construct publish metadata document
     *
     * @param queryElem Element
     * @return Document
     */
    public static Document createPublishMetadataDocument(Element queryElem) {
        // Publish requests use the same wrapping pattern, with a publish-metadata element as the
        // parent.
        Element pubMdataElem = MetadataElementFactory.createPublishMetadataElement();
        pubMdataElem.appendChild(queryElem);
        return Util.createRequestDocument(pubMdataElem);
    } // createPublishMetadataDocument

    /**
     * A method to construct publish metadata document
     *
     * @param queryElem Element
     * @param srvcName  String
     * @return Document
     */
    public static Document createPublishMetadataDocument(Element queryElem, String srvcName) {
        // Publish request built for the named service.
        Element pubMdataElem = MetadataElementFactory.createPublishMetadataElement();
        pubMdataElem.appendChild(queryElem);
        return Util.createRequestDocument(pubMdataElem, srvcName);
    } // createPublishMetadataDocument
} // RequestDocumentFactory
