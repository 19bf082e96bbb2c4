package com.esri.aims.mtier.model.axl.map;

/**
 * Holds the class name of the SAX parser used for AXL.
 * 
 */
public class ArcXMLReader {

    /** Class name of the SAX parser used for AXL */
    private static String parserClassName = "org.apache.xerces.parsers.SAXParser";

    /**
     * Returns the class name of the SAX parser used for AXL.
     * 
     * @return The fully qualified class name of the SAX parser.
     */
    public String getParser() {
        // Only the class name is returned; no parser is created or loaded here.
        return parserClassName;
    }
}
