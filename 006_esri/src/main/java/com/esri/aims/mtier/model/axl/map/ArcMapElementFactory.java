/*
 * Builds map-tier ArcXML elements (GET_LAYOUT, DATAFRAME, SCALE, GET_RASTER_INFO, OUTPUT) from
 * string attribute values. Every element comes from one static DOM Document that is created once,
 * when the class loads. Each method sets only the attributes whose arguments are non-null, so a
 * null argument leaves that attribute out rather than writing it empty. Returned elements belong
 * to that shared document and are not attached to it; under DOM rules, a caller must import or
 * adopt them before appending them into a different document.
 */
package com.esri.aims.mtier.model.axl.map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class contains factory methods for constructing elements that are
 * specific to the map tier of ArcIMS (e.g. GET_LAYOUT, SCALE, etc).
 * 
 */
public class ArcMapElementFactory {
    private static Document document = null;

    // Initialize the document
    static {
        try {
            // If parser configuration fails, only the message is printed and document stays null.
            // Every create method then throws NullPointerException.
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            System.out.println(e.getMessage());
        }
    }

    public Element createGetLayoutElement(String autoResize) {
        Element getLayoutElement = document.createElement("GET_LAYOUT");

        if (autoResize != null) {
            getLayoutElement.setAttribute("autoresize", autoResize);
        }

        return getLayoutElement;
    }

    public Element createDataFrameElement(String id) {
        Element dataFrameElement = document.createElement("DATAFRAME");

        if (id != null) {
            dataFrameElement.setAttribute("id", id);
        }

        return dataFrameElement;
    }

    /**
     * For example, createScaleElement("1000", null, null) yields a SCALE element carrying only
     * rf="1000". Values are written as given, without parsing.
     */
    public Element createScaleElement(String rf, String x, String y) {
        Element scaleElement = document.createElement("SCALE");

        if (rf != null) {
            scaleElement.setAttribute("rf", rf);
        }

        if (x != null) {
            scaleElement.setAttribute("x", x);
        }

        if (y != null) {
            scaleElement.setAttribute("y", y);
        }

        return scaleElement;
    }

    /**
     * The layerid, x and y values are copied through unchecked; any null one is simply omitted.
     */
    public Element createGetRasterInfoElement(String layerid, String x, String y) {
        Element getRasterInfoElement = document.createElement("GET_RASTER_INFO");

        if (layerid != null) {
            getRasterInfoElement.setAttribute("layerid", layerid);
        }

        if (x != null) {
            getRasterInfoElement.setAttribute("x", x);
        }

        if (y != null) {
            getRasterInfoElement.setAttribute("y", y);
        }

        return getRasterInfoElement;
    }

    /**
     * The arguments are positional: type comes before url here, so a swapped call silently writes
     * each value under the other attribute name.
     */
    public Element createOutputElement(String baseurl, String name, String path, String type, String url) {
        Element outputElement = document.createElement("OUTPUT");

        if (baseurl != null) {
            outputElement.setAttribute("baseurl", baseurl);
        }

        if (name != null) {
            outputElement.setAttribute("name", name);
        }

        if (path != null) {
            outputElement.setAttribute("path", path);
        }

        if (type != null) {
            outputElement.setAttribute("type", type);
        }

        if (url != null) {
            outputElement.setAttribute("url", url);
        }

        return outputElement;
    }
}
