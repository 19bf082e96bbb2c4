package com.esri.csw.util.xml;

/**
 * Defines common Transformer Factories and Parsers. They are not
 * guaranteed to be available so ALWAYS catch ClassNotFoundExceptions.
 */
public interface Implementation {

   /**
    * ie: apache crimson
    */
   public static final String DRIVER_CRIMSON =
      "org.apache.crimson.parser.XMLReaderImpl";

   /**
    * ie: apache Xerces
    */
   public static final String DRIVER_XERCES =
      "org.apache.xerces.parsers.SAXParser";

   /**
    * ie. GNU AElfred2 reader
    */
   public static final String DRIVER_AElfred2 =
      "gnu.xml.aelfred2.XmlReader";

   /**
    * The AElfred SAX driver shipped in the Saxon package.
    */
   public static final String DRIVER_AElfred =
      "net.sf.saxon.aelfred.SAXDriver";


   /**
    * Apache Xalan Transformer Factory.
    */
   public static final String XALAN =
      "org.apache.xalan.processor.TransformerFactoryImpl";

   /**
    * Saxon Transformer Factory (com.icl.saxon package).
    */
   public static final String SAXON =
      "com.icl.saxon.TransformerFactoryImpl";

   /**
    * Saxon Transformer Factory (net.sf.saxon package).
    */
   public static final String SAXON2 =
      "net.sf.saxon.TransformerFactoryImpl";

   /**
    * Joost Transformer Factory.
    */
   public static final String JOOST =
      "net.sf.joost.trax.TransformerFactoryImpl";

}
