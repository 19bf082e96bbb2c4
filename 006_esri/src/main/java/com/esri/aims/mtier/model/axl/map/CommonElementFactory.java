package com.esri.aims.mtier.model.axl.map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class contains factory methods for constructing XML elements that are
 * specific to the map tier of AXL (e.g. points, envelopes, coordinate systems,
 * etc.).
 * 
 */
public class CommonElementFactory {
    /**
     * All elements are created by this single static Document and stay owned by it. A different
     * document needs importNode or adoptNode before appending them.
     */
    private static Document document = null;

    static {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.newDocument();
        } catch (ParserConfigurationException e) {
            // On failure the document stays null, and every factory method then throws
            // NullPointerException.
            System.out.println(e.getMessage());
        }
    }

    /**
     * Creates a PROPERTIES element.
     * 
     * @return A PROPERTIES element.
     */
    public Element createPropertiesElement() {
        // The element is returned empty; callers add its children.
        return document.createElement("PROPERTIES");
    }

    /**
     * Creates a LINE element.
     * 
     * @param coords the line's "coords" attribute value. Can be <code>null</code>.
     * 
     * @return A LINE element
     */
    public Element createLineElement(String coords) {
        Element lineElement = document.createElement("LINE");

        // Coordinate text is written as given, with no parsing or format check.
        if (coords != null) {
            lineElement.setAttribute("coords", coords);
        }

        return lineElement;
    }

    /**
     * Creates a POINT element.
     * 
     * @param coords the point's "coords" attribute value. Can be <code>null</code>.
     * @param x      the point's "x" attribute value. Can be <code>null</code>.
     * @param y      the point's "y" attribute value. Can be <code>null</code>.
     * 
     * @return A POINT element
     */
    public Element createPointElement(String coords, String x, String y) {
        // Nothing stops coords and x/y from being set together, or all three from being omitted.
        Element pointElement = document.createElement("POINT");

        if (coords != null) {
            pointElement.setAttribute("coords", coords);
        }

        if (x != null) {
            pointElement.setAttribute("x", x);
        }

        if (y != null) {
            pointElement.setAttribute("y", y);
        }

        return pointElement;
    }

    /**
     * Creates a POLYGON element.
     * 
     * @param coords the polygon's "coords" attribute value. Can be
     *               <code>null</code>.
     * 
     * @return A POLYGON element
     */
    public Element createPolygonElement(String coords) {
        Element polygonElement = document.createElement("POLYGON");

        if (coords != null) {
            polygonElement.setAttribute("coords", coords);
        }

        return polygonElement;
    }

    /**
     * Creates an ENVELOPE element.
     * 
     * @param minx     the envelope's "minx" attribute value. Can be
     *                 <code>null</code>.
     * @param miny     the envelope's "miny" attribute value. Can be
     *                 <code>null</code>.
     * @param maxx     the envelope's "maxx" attribute value. Can be
     *                 <code>null</code>.
     * @param maxy     the envelope's "maxy" attribute value. Can be
     *                 <code>null</code>.
     * @param name     the envelope's "name" attribute value. Can be
     *                 <code>null</code>.
     * @param reaspect the envelope's "reaspect" attribute value. Can be
     *                 <code>null</code>.
     * 
     * @return An ENVELOPE element.
     */
    public Element createEnvelopeElement(String minx, String miny, String maxx, String maxy, String name,
            String reaspect) {
        Element envelopeElement = document.createElement("ENVELOPE");

        // The four bounds are written unchecked, so minx greater than maxx passes through
        // unchanged.
        if (minx != null) {
            envelopeElement.setAttribute("minx", minx);
        }

        if (miny != null) {
            envelopeElement.setAttribute("miny", miny);
        }

        if (maxx != null) {
            envelopeElement.setAttribute("maxx", maxx);
        }

        if (maxy != null) {
            envelopeElement.setAttribute("maxy", maxy);
        }

        // The name is kept only when it equals Extent_Limit ignoring case, and it is written in
        // that exact casing. For example, "extent_limit" becomes "Extent_Limit", and "Box" writes
        // no name.
        if (name != null && name.equalsIgnoreCase("Extent_Limit")) {
            envelopeElement.setAttribute("name", "Extent_Limit");
        }

        // Only a case-insensitive "false" is written, as lowercase "false". "true", "TRUE" or null
        // leave the attribute out.
        if (reaspect != null && reaspect.equalsIgnoreCase("false")) {
            envelopeElement.setAttribute("reaspect", "false");
        }

        return envelopeElement;
    }

    /**
     * Creates a FEATURECOORDSYS element.
     * 
     * @param id                    the FEATURECOORDSYS's "id" attribute value.
     *                              Can be <code>null</code>.
     * @param string                the FEATURECOORDSYS's "string" attribute value.
     *                              Can be <code>null</code>.
     * @param datumtransformid      the FEATURECOORDSYS's "datumtransformid"
     *                              attribute value. Can be <code>null</code>.
     * @param datumtransformstring  the FEATURECOORDSYS's "datumtransformstring"
     *                              attribute value. Can be <code>null</code>.
     * 
     * @return A FEATURECOORDSYS element.
     */
    public Element createFeatureCoordSYSElement(
        String id
      , String string
      , String datumtransformid
      , String datumtransformstring
    ) {
        // FEATURECOORDSYS and FILTERCOORDSYS take the same four optional attributes, with null
        // meaning omitted.
        Element featureCoordSysElement = document.createElement("FEATURECOORDSYS");

        if (id != null) {
            featureCoordSysElement.setAttribute("id", id);
        }

        if (string != null) {
            featureCoordSysElement.setAttribute("string", string);
        }

        if (datumtransformid != null) {
            featureCoordSysElement.setAttribute("datumtransformid", datumtransformid);
        }

        if (datumtransformstring != null) {
            featureCoordSysElement.setAttribute("datumtransformstring", datumtransformstring);
        }

        return featureCoordSysElement;
    }

    /**
     * Creates a FILTERCOORDSYS element.
     * 
     * @param id                    the FILTERCOORDSYS's "id" attribute value.
     *                              Can be <code>null</code>.
     * @param string                the FILTERCOORDSYS's "string" attribute value.
     *                              Can be <code>null</code>.
     * @param datumtransformid      the FILTERCOORDSYS's "datumtransformid"
     *                              attribute value. Can be <code>null</code>.
     * @param datumtransformstring  the FILTERCOORDSYS's "datumtransformstring"
     *                              attribute value. Can be <code>null</code>.
     * 
     * @return A FILTERCOORDSYS element.
     */
    public Element createFilterCoordSYSElement(
            String id
          , String string
          , String datumtransformid
          , String datumtransformstring
    ) {
        Element filterCoordSysElement = document.createElement("FILTERCOORDSYS");
    
        if (id != null) {
            filterCoordSysElement.setAttribute("id", id);
        }
    
        if (string != null) {
            filterCoordSysElement.setAttribute("string", string);
        }
    
        if (datumtransformid != null) {
            filterCoordSysElement.setAttribute("datumtransformid", datumtransformid);
        }
    
        if (datumtransformstring != null) {
            filterCoordSysElement.setAttribute("datumtransformstring", datumtransformstring);
        }
    
        return filterCoordSysElement;
    }

    /**
     * Creates an OUTPUT element.
     * 
     * @param baseurl       the OUTPUT's "baseurl" attribute value. Can be
     *                      <code>null</code>.
     * @param name          the OUTPUT's "name" attribute value. Can be
     *                      <code>null</code>.
     * @param path          the OUTPUT's "path" attribute value. Can be
     *                      <code>null</code>.
     * @param url           the OUTPUT's "url" attribute value. Can be
     *                      <code>null</code>.
     * @param legendbaseurl the OUTPUT's "legendbaseurl" attribute value. Can be
     *                      <code>null</code>.
     * @param legendname    the OUTPUT's "legendname" attribute value. Can be
     *                      <code>null</code>.
     * @param legendpath    the OUTPUT's "legendpath" attribute value. Can be
     *                      <code>null</code>.
     * @param legendurl     the OUTPUT's "legendurl" attribute value. Can be
     *                      <code>null</code>.
     * @param type          the OUTPUT's "type" attribute value. Can be
     *                      <code>null</code>.
     * 
     * @return An OUTPUT element.
     */
    public Element createOutputElement(
            String baseurl
          , String name
          , String path
          , String url
          , String legendbaseurl
          , String legendname
          , String legendpath
          , String legendurl
          , String type
    ) {
        // Here type is the last of nine String parameters, unlike
        // ArcMapElementFactory.createOutputElement. Positional mistakes compile silently.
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
    
        if (url != null) {
            outputElement.setAttribute("url", url);
        }
    
        if (legendbaseurl != null) {
            outputElement.setAttribute("legendbaseurl", legendbaseurl);
        }
    
        if (legendname != null) {
            outputElement.setAttribute("legendname", legendname);
        }
    
        // legendurl is set before legendpath, against parameter order, which is harmless since XML
        // attribute order carries no meaning.
        if (legendurl != null) {
            outputElement.setAttribute("legendurl", legendurl);
        }
    
        if (legendpath != null) {
            outputElement.setAttribute("legendpath", legendpath);
        }
    
        if (type != null) {
            outputElement.setAttribute("type", type);
        }
    
        return outputElement;
    }
}
