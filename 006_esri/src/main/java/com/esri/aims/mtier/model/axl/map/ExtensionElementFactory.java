package com.esri.aims.mtier.model.axl.map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class contains factory methods for constructing extension elements that
 * are specific to the map tier of ArcIMS (e.g. Address, Extract, etc).
 * 
 */
public class ExtensionElementFactory {
    /**
     * A single static Document creates every element here and owns it. Another document needs
     * importNode or adoptNode before appending them.
     */
    private static Document document = null;

    // Initialize the document
    static {
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            // If configuration fails, document stays null and each factory method throws
            // NullPointerException.
            System.out.println(e.getMessage());
        }
    }


    public Element createAddressElement() {
        return document.createElement("ADDRESS");
    }

    public Element createExtractElement() {
        return document.createElement("EXTRACT");
    }

    public Element createGCTagElement(String id, String value) {
        Element element = document.createElement("GCTAG");
        if (id != null) {
            element.setAttribute("id", id);
        }
        // Unlike id, value is set without a null check, so callers are expected to always supply
        // it.
        element.setAttribute("value", value);

        return element;
    }
}
