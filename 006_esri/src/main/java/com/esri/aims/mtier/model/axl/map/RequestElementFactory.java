package com.esri.aims.mtier.model.axl.map;

import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>
 * A class for creating request elements.
 * </p> 
 */
public class RequestElementFactory {

    /** The XML Document object. **/
    private static Document document;

    /**
     * A global flag used for controling the "breakAfterFirst" variable which
     * controls repetitive loops. This is used to force the loop to discontinue.
     **/
    public static boolean breakAfterFirst = false;
    public static boolean BREAK_AFTER_FIRST = false;
    public static boolean experimental = false;

    static {
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().
                newDocument();
        }
        catch (ParserConfigurationException exception) {
            System.out.println(exception.getMessage());
        }
    }

    /**
     * Creates an <code>ARCXML</code> element.
     * @return <code>ARCXML</code> element.
     */
    public Element createArcXMLElement(String version) {
        Element element = document.createElement("ARCXML");
        if (version != null) {
            element.setAttribute("version", version);
        }
        return element;
    }

    /**
     * Creates a <code>GET_EXTRACT</code> element.
     * @return <code>GET_EXTRACT</code> element.
     */
    public Element createGetExtractElement() {
        return document.createElement("GET_EXTRACT");
    }

    /**
     * Creates a <code>GET_FEATURES</code> element.
     * @param featureLimit The attribute "featureLimit".
     * @param beginRecord The attribute "beginRecord".
     * @param outputMode The attribute "outputMode".
     * @param geometry The attribute "geometry".
     * @param envelope The attribute "envelope".
     * @param compact The attribute "compact".
     * @param attributes The attribute "attributes".
     * @param checkesc The attribute "checkesc".
     * @param globalEnvelope The attribute "globalEnvelope".
     * @param skipFeatures The attribute "skipFeatures".
     * @param dataFrame The attribute "dataFrame".
     * @return <code>GET_FEATURES</code> element.
     */
    public Element createGetFeaturesElement(String featureLimit,
        String beginRecord, String outputMode, String geometry,
        String envelope, String compact, String attributes, String checkesc,
        String globalEnvelope, String skipFeatures, String dataFrame) {

        Element element = document.createElement("GET_FEATURES");
        // A limit or begin record of "0" counts as unset and is left out, like null.
        if ( (featureLimit != null) && (!featureLimit.equalsIgnoreCase("0"))) {
            element.setAttribute("featurelimit", featureLimit);
        }
        if ( (beginRecord != null) && (!beginRecord.equalsIgnoreCase("0"))) {
            element.setAttribute("beginrecord", beginRecord);
        }
        if (outputMode != null) {
            element.setAttribute("outputmode", outputMode);
        }
        // Values matching the server defaults are dropped, case-insensitively: geometry and
        // attributes when "true", envelope, globalEnvelope, checkesc and skipFeatures when
        // "false".
        if ( (geometry != null) && (!geometry.equalsIgnoreCase("true"))) {
            element.setAttribute("geometry", geometry);
        }
        if ( (envelope != null) && (!envelope.equalsIgnoreCase("false"))) {
            element.setAttribute("envelope", envelope);
        }
        if ( (globalEnvelope != null) && (!globalEnvelope.equalsIgnoreCase(
            "false"))) {
            element.setAttribute("globalenvelope", globalEnvelope);
        }
        // Compact, outputMode and dataFrame have no default check and are written whenever they
        // are not null.
        if (compact != null) {
            element.setAttribute("compact", compact);
        }
        if ( (attributes != null) && (!attributes.equalsIgnoreCase("true"))) {
            element.setAttribute("attributes", attributes);
        }
        if ( (checkesc != null) && (!checkesc.equalsIgnoreCase("false"))) {
            element.setAttribute("checkesc", checkesc);
        }
        if ( (skipFeatures != null) && (!skipFeatures.equalsIgnoreCase("false"))) {
            element.setAttribute("skipfeatures", skipFeatures);
        }
        if (dataFrame != null) {
            element.setAttribute("dataframe", dataFrame);
        }

        return element;
    }

    /**
     * Creates a <code>GET_GEOCODE</code> element.
     * <P>
     * Attributes that equal the server defaults are left out.
     * @param maxcandidates The attribute "maxcandidates".
     * @param minscore The attribute "minscore".
     * @param spellingsensitivity The attribute "spellingsensitivity".
     * @return <code>GET_GEOCODE</code> element.
     */
    public Element createGetGeocodeElement(String maxcandidates, String minscore,
        String spellingsensitivity) {

        Element element = document.createElement("GET_GEOCODE");
        // Each argument must be a number: null or non-numeric text throws NumberFormatException.
        // The defaults 20, 60 and 80 are left out, so "20" adds no maxcandidates attribute but
        // "25" does.
        if (new Long(maxcandidates).longValue() != 20) {
            element.setAttribute("maxcandidates", maxcandidates);
        }
        if (new Long(minscore).longValue() != 60) {
            element.setAttribute("minscore", minscore);
        }
        if (new Integer(spellingsensitivity).intValue() != 80) {
            element.setAttribute("spellingsensitivity", spellingsensitivity);
        }

        return element;
    }

    /**
     * Creates a <code>GET_IMAGE</code> element.
     * @param autoresize The attribute "autoresize".
     * @param show The attribute "show".
     * @param dataFrame The attribute "dataframe".
     * @param returnScale The attribute "returnscale".
     * @param useServiceDatum The attribute "useservicedatum".
     * @return <code>GET_IMAGE</code> element.
     */
    public Element createGetImageElement(String autoresize, String show,
        String dataFrame, String returnScale, String useServiceDatum) {

        Element element = document.createElement("GET_IMAGE");
        // Here "false" is matched case-sensitively, so "FALSE" would still be written.
        if ( (autoresize != null) && (!"false".equals(autoresize))) {
            element.setAttribute("autoresize", autoresize);
        }
        if (dataFrame != null) {
            element.setAttribute("dataframe", dataFrame);
        }
        if (show != null) {
            element.setAttribute("show", show);
        }
        if ( (returnScale != null) && (!"false".equals(returnScale))) {
            element.setAttribute("returnscale", returnScale);
        }
        if ( (useServiceDatum != null) && (!"false".equals(useServiceDatum))) {
            element.setAttribute("useservicedatum", useServiceDatum);
        }

        return element;
    }

    /**
     * Creates a <code>GET_SERVICE_INFO</code> element.
     * @param dpi The attribute "dpi".
     * @param envelope The attribute "envelope".
     * @param extensions The attribute "extensions".
     * @param fields The attribute "fields".
     * @param renderer The attribute "renderer".
     * @param acetateInfo The attribute "acetateinfo".
     * @param relativeScale The attribute "relativescale".
     * @param dataFrame The attribute "dataframe".
     * @param toc The attribute "toc".
     * @param tocType The attribute "tocType".
     * @return <code>GET_SERVICE_INFO</code> element.
     */
    public Element createGetServiceInfoElement(String dpi, String envelope,
        String extensions, String fields, String renderer, String acetateInfo,
        String relativeScale, String dataFrame, String toc, String tocType) {
        Element element = document.createElement("GET_SERVICE_INFO");
        if (dpi != null) {
            element.setAttribute("dpi", dpi);
        }
        // These four are written only when they do not parse as true, so "true" is left out and
        // "false" is written; any text other than "true" in any case counts as false.
        if ( (envelope != null) && (!Boolean.valueOf(envelope).booleanValue())) {
            element.setAttribute("envelope", envelope);
        }
        if ( (extensions != null) && (!Boolean.valueOf(extensions).booleanValue())) {
            element.setAttribute("extensions", extensions);
        }
        if ( (fields != null) && (!Boolean.valueOf(fields).booleanValue())) {
            element.setAttribute("fields", fields);
        }
        if ( (renderer != null) && (!Boolean.valueOf(renderer).booleanValue())) {
            element.setAttribute("renderer", renderer);
        }
        // The sense is reversed for relativeScale, acetateInfo and toc, which are written only
        // when true.
        if ( (relativeScale != null) && (Boolean.valueOf(relativeScale).
            booleanValue())) {
            element.setAttribute("relativescale", relativeScale);
        }
        if ( (acetateInfo != null) && (Boolean.valueOf(acetateInfo).
            booleanValue())) {
            element.setAttribute("acetateinfo", acetateInfo);
        }
        // An empty dataFrame is left out as well as a null one.
        if ( (dataFrame != null) && (dataFrame.length() > 0)) {
            element.setAttribute("dataframe", dataFrame);
        }
        if ( (toc != null) && Boolean.valueOf(toc).booleanValue()) {
            element.setAttribute("toc", toc);
        }
        if (tocType != null) {
            element.setAttribute("toctype", tocType);
        }
        return element;
    }

    /**
     * Creates a <code>GET_CLIENT_SERVICES</code> element.
     * @return <code>GET_CLIENT_SERVICES</code> element.
     */
    public Element createGetClientServicesElement() {
        return document.createElement("GET_CLIENT_SERVICES");
    }

    /**
     * Creates a <code>REQUEST</code> element.
     * @return <code>REQUEST</code> element.
     */
    public Element createRequestElement() {
        return document.createElement("REQUEST");
    }

    /**
     * Creates a <code>GET_PROJECT</code> element.
     * @param accuracy The attribute "accuracy".
     * @param compact The attribute "compact".
     * @param densifytolerance The attribute "densifytolerance".
     * @param envelope The attribute "envelope".
     * @return <code>GET_PROJECT</code> element.
     */
    public Element createProjectElement(String accuracy, String compact,
        String densifytolerance, String envelope) {

        Element element = document.createElement("GET_PROJECT");
        // Accuracy must be numeric and compact and envelope must be non-null, or this method
        // throws. Zero values and non-"true" flags are left out.
        if (new Integer(accuracy).intValue() != 0) {
            element.setAttribute("accuracy", accuracy);
        }
        if (compact.equalsIgnoreCase("true")) {
            // The literal "true" is written whatever case the argument used.
            element.setAttribute("compact", "true");
        }
        if (DoubleConversion.stringToDouble(densifytolerance) != 0) {
            element.setAttribute("densifytolerance", densifytolerance);
        }
        if (envelope.equalsIgnoreCase("true")) {
            element.setAttribute("envelope", "true");
        }

        return element;
    }

}
