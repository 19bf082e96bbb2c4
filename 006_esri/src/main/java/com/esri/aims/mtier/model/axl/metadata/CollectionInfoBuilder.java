/*
 * Serialises a get-metadata request whose only child is the element the given CollectionInfo
 * supplies, and returns it as a string. An AXLAttributeException raised while building is rethrown
 * unchecked as an IllegalStateException with the same message and cause.
 */
package com.esri.aims.mtier.model.axl.metadata;

import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.Util;
import com.esri.aims.mtier.model.metadata.query.CollectionInfo;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CollectionInfoBuilder {
    public static String createGetCollectionInfoRequest(CollectionInfo info) {
        Document doc = null;
        try {
            Element getMetadataElem = MetadataElementFactory.createGetMetadataElement();
            // info must not be null, and the element it builds is all the request carries.
            getMetadataElem.appendChild(info.getCollectionInfoElement());
            doc = Util.createRequestDocument(getMetadataElem);
        } catch ( AXLAttributeException e ) {
            // On failure the attribute error is passed on to the caller.
            throw new IllegalStateException(e.getLocalizedMessage(), e);
        }
        return Util.documentToString(doc);
    }
}
