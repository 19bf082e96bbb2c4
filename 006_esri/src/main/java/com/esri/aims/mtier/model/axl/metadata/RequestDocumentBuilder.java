package com.esri.aims.mtier.model.axl.metadata;

import com.esri.aims.mtier.model.axl.Util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**Builds request XML Documents for the various AXL
 * API methods.  getMetadata and publishMetadata requests
 * always have the same format; only the subelement differs
 * between different requests (i.e. searches vs. subsets).
 * */
class RequestDocumentBuilder {

	/**Creates an AXL getMetadata document, with the
	 * passed Element as the content.
	 * 
	 * @param elem The content of the request (i.e. a "searchMetadata" clause)
	 * */
	public static Document createGetMetadataDocument(Element elem){
		Element gme = MetadataElementFactory.createGetMetadataElement();
		gme.appendChild(elem);
		return Util.createRequestDocument(gme);
	}
	
	/**Creates an AXL getMetadata document, with the
	 * passed Element as the content.  
	 * 
	 * @param elem The content of the request (i.e. a "searchMetadata" clause)
	 * @param namespace The namespace of the content elements
	 * */
	public static Document createGetMetadataDocument(Element elem, String namespace){
		Element gme = MetadataElementFactory.createGetMetadataElement();
		gme.appendChild(elem);
		return Util.createRequestDocument(gme, namespace);
	}
	
	/**Creates an AXL publishMetadata document
	 * */
	public static Document createPublishMetadataDocument(Element elem){
		Element pme = MetadataElementFactory.createPublishMetadataElement();
		pme.appendChild(elem);
		return Util.createRequestDocument(pme);
	}
	public static Document createPublishMetadataDocument(Element elem, String namespace){
		Element pme = MetadataElementFactory.createPublishMetadataElement();
		pme.appendChild(elem);
		return Util.createRequestDocument(pme, namespace);
	}
}
