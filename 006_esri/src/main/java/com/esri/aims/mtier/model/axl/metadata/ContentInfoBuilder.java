/*
 * Builds the string form of a get-metadata request holding a single get-content-info element; it
 * takes no input and handles no checked error.
 */
package com.esri.aims.mtier.model.axl.metadata;

import com.esri.aims.mtier.model.axl.Util;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ContentInfoBuilder {
    public static String createGetContentInfoRequest() {
        Document doc = null;
        Element getMetadataElem = MetadataElementFactory.createGetMetadataElement();
        getMetadataElem.appendChild(MetadataElementFactory.createGetContentInfoElement());
        doc = Util.createRequestDocument(getMetadataElem);
        return Util.documentToString(doc);
    }
}
