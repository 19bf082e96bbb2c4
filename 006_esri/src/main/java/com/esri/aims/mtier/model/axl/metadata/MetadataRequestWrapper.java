package com.esri.aims.mtier.model.axl.metadata;

import com.esri.aims.mtier.model.axl.Util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A class that knows how to place an element onto a package of XML, as well as wrap this XML with the required post
 * Document type information.
 *
 */

class MetadataRequestWrapper {
	/**
	 * Take this element and wrap it in a metadata request element, and place this on the post document.
	 */
	public static Document createGetMetadataDocument(Element metadataRequest){
		//Create the main element.
		Element getMetadata = MetadataElementFactory.createGetMetadataElement();

		// Add the metadata request to the Get Metadata Element. Add the subject to the get metadata element.
		getMetadata.appendChild(metadataRequest);

		//Return the document.
		return Util.createRequestDocument(getMetadata);
	}

	/**
	 * Take this element and wrap it in a metadata request element, and place this on the post document.
	 */
	public static Document createGetMetadataDocument(Element metadataRequest, String entities){
		//Create the main element.
		Element getMetadata = MetadataElementFactory.createGetMetadataElement();

		// Add the metadata request to the Get Metadata Element. Add the subject to the get metadata element.
		getMetadata.appendChild(metadataRequest);

		//Return the document.
		return Util.createRequestDocument(getMetadata, entities);
	}

   /**
    * Take this element and wrap it in a publish metadata element, and place this on the post document.
    */
   public static Document createPublishMetadataDocument(Element metadataRequest){
      //Create the main element.
      Element getMetadata = MetadataElementFactory.createPublishMetadataElement();

      // Add the metadata request to the Publish Metadata Element.
      getMetadata.appendChild(metadataRequest);

      //Return the document.
      return Util.createRequestDocument(getMetadata);
   }

	/**
	 * Take this element and wrap it in a publish metadata element, and place this on the post document.
	 */
	public static Document createPublishMetadataDocument(Element metadataRequest, String entities){
		//Create the main element.
		Element getMetadata = MetadataElementFactory.createPublishMetadataElement();

		// Add the metadata request to the Publish Metadata Element.
		getMetadata.appendChild(metadataRequest);

		//Return the document.
		return Util.createRequestDocument(getMetadata, entities);
	}
}
