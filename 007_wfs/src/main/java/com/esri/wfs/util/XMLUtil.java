/*
 * Builds and transforms DOM documents and converts dates and numbers. transform writes a document
 * to a string, either unchanged or through an XSLT file. Compiled stylesheets are kept in a static
 * table keyed by the file's absolute path and rebuilt when the file's modification time changes.
 * The debug flag is static, so setDebug affects every caller. getOgcDate and getAxlDate convert
 * between space-separated and T-separated date strings, and the number helpers format and parse
 * doubles for a locale with grouping off.
 */
package com.esri.wfs.util;

import com.esri.wfs.Esrimap;

import java.io.File;
import java.io.Serializable;
import java.io.StringWriter;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLUtil {
    private static boolean debugEnabled = false;

    /**
     * Shared across all calls and threads. Hashtable synchronizes each get and put.
     */
    private static Hashtable templateCache =  new Hashtable();

    public static void setDebug(boolean toggle) {
        debugEnabled = toggle;
    }

    /**
     * A parser configuration failure is logged and rethrown as an unchecked IllegalStateException.
     */
    public static Document newDocument() {
        try {
            DocumentBuilderFactory docBuilderFactory =
                DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder =
                docBuilderFactory.newDocumentBuilder();

            Document document = docBuilder.newDocument();

            return document;
        } catch (Exception e) {
            Esrimap.writeDebugMsg("Cannot create new Document.\n\t" + e.getMessage() );
            throw new IllegalStateException("Cannot create new Document.\n\t" + e);
        }
    }

    /**
     * Changes the given document before output: every ENVELOPE element gets commas in maxx, maxy,
     * minx and miny turned into periods, so "12,5" becomes "12.5". parameters must be non-null
     * when a template is given. Any failure during the transformation is logged and rethrown as
     * IllegalStateException.
     */
    public static String transform(Document document, File template, HashMap parameters) {

        TransformerFactory transFactory = TransformerFactory.newInstance();

        DOMSource domSource = new DOMSource( document );

        Transformer transformer = null;
        try {
            transformer = transFactory.newTransformer();
        } catch (Exception e) {
            Esrimap.writeDebugMsg("Cannot create XML transformer." + e.getMessage());
        }

        // Writes the document, before the envelope rewrite, to the debug log through the identity
        // transformer. A failure here is only logged.
        if ( debugEnabled ) {
            try {
                StringWriter debugOut = new StringWriter();
                transformer.transform( domSource, new StreamResult( debugOut ) );

                Esrimap.writeDebugMsg(debugOut.toString() );
            } catch (Exception e) {
                Esrimap.writeDebugMsg("Cannot write XML to Logger." + e.getMessage());
            }
        }

        Esrimap.writeDebugMsg("XMLUtil 1: file="+(template == null ? null : template.getAbsolutePath()));        
        // first, replace , by . in coords
        NodeList nlist = document.getDocumentElement().getElementsByTagName("ENVELOPE");
        Element elem = null;
        for ( int i=0; i < nlist.getLength(); i++ ) {
            elem = (Element)nlist.item(i);
            if ( elem != null ) {
				elem.setAttribute("maxx", elem.getAttribute("maxx").replace(',', '.'));
                elem.setAttribute("maxy",elem.getAttribute("maxy").replace(',', '.'));
                elem.setAttribute("minx",elem.getAttribute("minx").replace(',', '.'));
                elem.setAttribute("miny",elem.getAttribute("miny").replace(',', '.'));
            }
        }

        try {
            StringWriter xmlOut = new StringWriter();
            // Without a template, the identity transformer writes the document out as XML.
            if ( template == null ) {
                transformer.transform( domSource, new StreamResult( xmlOut ) );
            }
            else {
                // A new Transformer is built from the cached Templates on each call, so parameters
                // set here do not carry over to other calls.
                Transformer tempTransformer = loadTransformer( template );
                
                for (Iterator entries = parameters.keySet().iterator(); entries.hasNext();) {
                    String key = (String) entries.next();
                    Esrimap.writeDebugMsg("XMLUtil 2: "+key+"  "+parameters.get(key));
                    tempTransformer.setParameter( key, parameters.get(key) );
                }

                tempTransformer.transform( domSource, new StreamResult( xmlOut ) );
            }
            return xmlOut.toString();
        } catch (Exception e) {
            Esrimap.writeDebugMsg("Cannot transform XML.\n\t" + e.getMessage());
            throw new IllegalStateException("Cannot transform XML.\n\t" + e);
        }
    }

    //  only XSLT templates supported
    private static Transformer loadTransformer(File file) throws Exception {
        String key = file.getAbsolutePath();
        TemplateCache cache = (TemplateCache) templateCache.get( key );
        // A missing entry, or a file whose modification time has changed, causes the stylesheet to
        // be recompiled and the entry replaced.
        if ( cache == null || cache.isStale() ) {
            TransformerFactory factory = TransformerFactory.newInstance();

            Templates templates = factory.newTemplates( new StreamSource(file) );
            cache = new TemplateCache( templates, file );
            templateCache.put( key, cache );
        }

        // One Templates object may be shared between threads, but a Transformer may not, so each
        // call gets its own.
        return cache.getTemplates().newTransformer();
    }

    /*
    * Converts a Canvas date-string into an OGC compliant date-string and returns it
    */
    public static String getOgcDate(String ds) {
        // A midnight time is dropped: "2004-01-05 00:00:00" gives "2004-01-05". Otherwise the
        // first space becomes T and ".00" is added: "2004-01-05 13:45:10" gives
        // "2004-01-05T13:45:10.00". A match at index 0 does not count, and a string matching
        // neither case returns null.
        if ( ds.indexOf("00:00:00") > 0 ) {
      		return ds.substring(0,ds.indexOf("00:00:00")).trim();
      	}
      	else
            if ( ds.indexOf(' ') > 0 ) {
                return ds.replaceFirst(" ","T") + ".00";
            }

      	return null;
    }

    /*
    * Converts a OGC compliant date-string into a Canvas date-string and returns it
    */
    public static String getAxlDate(String ds) {
        // Example: "2004-01-05T13:45:10.00" becomes "2004-01-05 13:45:10" once the fraction is cut
        // off below.
        ds = ds.replaceFirst("T"," ");
		// Input with no time gets " 00:00:00" appended, so "2004-01-05" gives "2004-01-05 00:00:00".
		if ( ds.indexOf(':') < 0 ) {
			return ds.trim() + " 00:00:00";
	     }
    	else {
    		if ( ds.indexOf(".") > 0 ) {
      			return ds.substring(0,ds.indexOf("."));
      		}
      		else
      			return ds;
         }
    }

    /**
     *  Returns floating-point value from string
     */

    public static double stringToDouble( String value, Locale locale ) throws ParseException {
        // A new NumberFormat is built on each call because NumberFormat instances are not
        // thread-safe. parse reads the leading number and ignores any text after it, throwing
        // ParseException only when no number starts the string. With Locale.GERMANY, "12,5" gives
        // 12.5.
        NumberFormat nf = NumberFormat.getInstance(locale);
        nf.setMaximumFractionDigits(20);
        nf.setMinimumFractionDigits(1);
        nf.setMaximumIntegerDigits(20);
        nf.setMinimumIntegerDigits(1);
        nf.setGroupingUsed(false);
        return nf.parse(value.toUpperCase()).doubleValue();
    }

    /**
     *  Returns formatted string from double value
     */

    public static String doubleToString( double value, Locale locale ) {
        // At least one fraction digit is always written: 3.0 gives "3.0" in Locale.US and "3,0" in
        // Locale.GERMANY. With grouping off, 1234.5 gives "1234.5".
        NumberFormat nf = NumberFormat.getInstance(locale);
        nf.setMaximumFractionDigits(20);
        nf.setMinimumFractionDigits(1);
        nf.setMaximumIntegerDigits(20);
        nf.setMinimumIntegerDigits(1);
        nf.setGroupingUsed(false);
        return nf.format(value);
    }

    // The TemplateCache class is used to cache the xsl templates that are used to perform the output translation.
    private static class TemplateCache implements Serializable {
        Templates templates;
        File file;
        long lastModified;

        TemplateCache(Templates delegate, File cacheKey) {
            this.templates = delegate;
            this.file = cacheKey;

            // The modification time is captured when the stylesheet is loaded. isStale compares it
            // with the file's current time, so any change, including deleting the file, marks the
            // entry stale.
            lastModified = file.lastModified();
        }

        boolean isStale() {
            return file.lastModified() != lastModified ;
        }

        Templates getTemplates() {
            return templates ;
        }
    }

}
