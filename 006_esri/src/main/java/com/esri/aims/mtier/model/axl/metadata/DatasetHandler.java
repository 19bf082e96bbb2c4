/*
 * Turns a SAX parse of a metadata response into a DatasetCollection. A METADATA element sets the
 * collection's paging figures, each METADATA_DATASET element becomes a new Dataset appended to it,
 * and each ENVELOPE element is attached to the dataset appended last. The result therefore depends
 * on document order: an envelope must come after the dataset it belongs to. The collection is
 * created once and never cleared, so reusing one handler for a second parse appends to the first
 * result.
 */
package com.esri.aims.mtier.model.axl.metadata;

import com.esri.aims.mtier.model.metadata.Dataset;
import com.esri.aims.mtier.model.metadata.DatasetCollection;
import com.esri.aims.mtier.model.metadata.Envelope;
import com.esri.aims.mtier.model.util.DoubleConversion;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DatasetHandler extends DefaultHandler {
    private DatasetCollection datasets = new DatasetCollection();
    /**
     * Retrieves the DatasetCollection handled by this
     * SAX handler.
     *
     * @return DatasetCollection that has been extracted from the response.
     */
    public DatasetCollection getDatasets() {
        // Returns the collection itself, so the caller sees whatever later parses with this
        // handler add.
        return datasets;
    }
    
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if(localName != null && localName.equals("METADATA_DATASET")) {
            // A fresh Dataset per element; attributes the element lacks are simply not set here.
            Dataset temp = new Dataset();
            for(int i = 0; i < attributes.getLength(); i++) {
                String attrValue = attributes.getLocalName(i);
                // Attribute local names are compared case-sensitively against the known names in
                // turn, so "Name" falls through to the custom attributes. The flag attributes go
                // through Boolean.valueOf, so any text other than "true" in any case becomes
                // false. A non-numeric refcount makes Long.parseLong throw NumberFormatException
                // out of startElement.
                if(attrValue.equals("name"))
                    temp.setName(attributes.getValue(i));
                else if(attrValue.equals("owner"))
                    temp.setOwner(attributes.getValue(i));
                else if(attrValue.equals("docid"))
                    temp.setDocID(attributes.getValue(i));
                else if(attrValue.equals("timestamp"))
                    temp.setTimeStamp(attributes.getValue(i));
                else if(attrValue.equals("children"))
                    temp.setHasChildren(Boolean.valueOf(attributes.getValue(i)));
                else if(attrValue.equals("siblings"))
                    temp.setHasSiblings(Boolean.valueOf(attributes.getValue(i)));
                else if(attrValue.equals("private"))
                    temp.setIsPrivate(Boolean.valueOf(attributes.getValue(i)));
                else if(attrValue.equals("folder"))
                    temp.setIsFolder(Boolean.valueOf(attributes.getValue(i)));
                else if(attrValue.equals("refcount"))
                    temp.setRefCount(Long.parseLong(attributes.getValue(i)));
                else if(attrValue.equals("onlink"))
                    temp.setOnLink(attributes.getValue(i));
                else if(attrValue.equals("server"))
                    temp.setServer(attributes.getValue(i));
                else if(attrValue.equals("service"))
                    temp.setService(attributes.getValue(i));
                else if(attrValue.equals("servicetype"))
                    temp.setServiceType(attributes.getValue(i));
                else if(attrValue.equals("gnd"))
                    temp.setGnd(attributes.getValue(i));
                else if(attrValue.equals("url"))
                    temp.setUrl(attributes.getValue(i));
                else if(attrValue.equals("thumbnail"))
                    temp.setThumbnail(attributes.getValue(i));
                else if(attrValue.equals("content"))
                    temp.setContent(attributes.getValue(i));
                else if(attrValue.equals("index_status"))
                    temp.setIndexStatus(attributes.getValue(i));
                else if(attrValue.equals("updated"))
                    temp.setUpdated(attributes.getValue(i));
                else
                    // attributes not known above are kept as custom attributes
                    temp.addCustomAttribute(attrValue, attributes.getValue(i));
            }
            // The dataset is added only after all its attributes are read, so it is complete when
            // a following ENVELOPE looks it up.
            datasets.addDataset(temp);
        }
        else if(localName != null && localName.equals("ENVELOPE")) {
            Envelope e = new Envelope();
            
            for(int i = 0; i < attributes.getLength(); i++) {
                String attrValue = attributes.getLocalName(i);
                // Separate ifs rather than else-if: each attribute is tested against all five
                // names, and names outside them are dropped, unlike dataset attributes, which
                // become custom ones.
                if(attrValue.equals("minx"))
                    e.setMinX(DoubleConversion.stringToDouble(attributes.getValue(i)));
                if(attrValue.equals("maxx"))
                    e.setMaxX(DoubleConversion.stringToDouble(attributes.getValue(i)));
                if(attrValue.equals("miny"))
                    e.setMinY(DoubleConversion.stringToDouble(attributes.getValue(i)));
                if(attrValue.equals("maxy"))
                    e.setMaxY(DoubleConversion.stringToDouble(attributes.getValue(i)));
                if(attrValue.equals("operator"))
                    e.setOpFromString(attributes.getValue(i));
            }
            // Attaches to the last dataset added: for METADATA_DATASET a, ENVELOPE,
            // METADATA_DATASET b, ENVELOPE, the size is 1 then 2, so the envelopes go to items 0
            // and 1. With no dataset before it, the index is -1.
            datasets.item(datasets.size()-1).setEnvelope(e);
        }
        else if(localName != null && localName.equals("METADATA")) {
            for(int i = 0; i < attributes.getLength(); i++) {
                String attrValue = attributes.getLocalName(i);
                // Integer.parseInt throws NumberFormatException on a non-integer value, and that
                // exception propagates out of startElement.
                if(attrValue.equals("numresults"))
                    datasets.setNumResults(Integer.parseInt(attributes.getValue(i)));
                if(attrValue.equals("startresult"))
                    datasets.setStartResult(Integer.parseInt(attributes.getValue(i)));
                if(attrValue.equals("total"))
                    datasets.setTotal(Integer.parseInt(attributes.getValue(i)));
            }
        }
    }
}
