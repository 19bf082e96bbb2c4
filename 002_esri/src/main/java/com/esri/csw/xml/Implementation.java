package com.esri.csw.xml;

/**
 * an interface to hold fully qualified class names, as a helper for cataloging SAX Parser
 * and XSLT Transformer implementations.
 */
public interface Implementation {

    /**
     * the SAX driver class name for Crimson
     */
    public static final String DRIVER_CRIMSON = "org.apache.crimson.parser.XMLReaderImpl";

    /**
     * The SAX Driver class name for Apache Xerces
     */
    public static final String DRIVER_XERCES = "org.apache.xerces.parsers.SAXParser";

    /**
     * the SAX driver classname for AElfred2
     */
    public static final String DRIVER_AElfred2 = "gnu.xml.aelfred2.XmlReader";

    /**
     * the SAX driver classname for AElfred
     */
    public static final String DRIVER_AElfred = "net.sf.saxon.aelfred.SAXDriver";

    /**
     * the XALAN transformer class name
     */
    public static final String XALAN = "org.apache.xalan.processor.TransformerFactoryImpl";

    /**
     * the SAXON transformer class name
     */
    public static final String SAXON = "com.icl.saxon.TransformerFactoryImpl";

    /**
     * the SAXON2 transformer class name
     */
    public static final String SAXON2 = "net.sf.saxon.TransformerFactoryImpl";

    /**
     * the JOOST transformer class name
     */
    public static final String JOOST = "net.sf.joost.trax.TransformerFactoryImpl";
}
