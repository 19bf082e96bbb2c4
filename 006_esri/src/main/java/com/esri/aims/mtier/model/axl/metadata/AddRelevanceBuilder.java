/*
 * Builds the text of a request that sets a relevance value on one metadata document: a
 * publish-metadata element wraps a relevance element keyed by the dataset's document ID, and Util
 * turns that into a request document and then a string. The int overload converts its value and
 * delegates.
 */
package com.esri.aims.mtier.model.axl.metadata;

import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.Util;
import com.esri.aims.mtier.model.metadata.Dataset;
import com.esri.aims.mtier.model.util.DoubleConversion;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AddRelevanceBuilder {
    public static String createAddRelevanceRequest(Dataset ds, String relevanceValue) {
        Document doc = null;
        try {
            Element publishMetadataElem = MetadataElementFactory.createPublishMetadataElement();
            publishMetadataElem.appendChild(MetadataElementFactory.createRelevanceElement(ds.getDocID(), relevanceValue));
            doc = Util.createRequestDocument(publishMetadataElem);
        } catch ( AXLAttributeException e ) {
            // If building fails, the attribute error is reported to the caller.
            throw new IllegalStateException(e.getLocalizedMessage(), e);
        }
        return Util.documentToString(doc);
    }
    public static String createAddRelevanceRequest(Dataset ds, int relevanceValue) {
        // The int widens to double before DoubleConversion formats it, and the string overload
        // builds the request.
        return createAddRelevanceRequest(ds, DoubleConversion.doubleToString(relevanceValue));
    }
}
