/*
 * Parses an XML string into a DOM whose elements are created from a tag-to-class dictionary, and
 * tests a response string for an OK tag. getXmlDoc logs any parse or read failure against the
 * dictionary and returns null, so callers must check the result before calling getDocument on it.
 */
package com.esri.aims.sdk.axl.client;

import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.parser.XMLReaderImpl;
import org.apache.crimson.tree.SimpleElementFactory;
import org.apache.crimson.tree.XmlDocumentBuilder;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;
import java.util.StringTokenizer;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class Util {
    // -------------------------------------------------------------------------
    // Method:
    // static public XmlDocumentBuilder getXmlDoc(StringReader strRd,
    // Properties dictionary);
    // Purpose:
    // This method returns a xmldoc object for a valid XML formatted string.
    // -------------------------------------------------------------------------

    static public XmlDocumentBuilder getXmlDoc(StringReader strRd,
        Properties dictionary) 
    {
        try 
        {
            XmlDocumentBuilder xmlDoc = null;
            InputSource inSrc = 
                new InputSource(strRd);
            XMLReaderImpl parser = new XMLReaderImpl();

            // XmlDocumentBuilder is a SAX handler that builds a DOM.
            xmlDoc = new XmlDocumentBuilder();
            SimpleElementFactory dEF = new SimpleElementFactory();
            // Elements whose tag is a key in the dictionary are built as the mapped class, e.g.
            // CATEGORY as CategoryElement with XMLDictionary; other tags get the factory's default
            // element.
            dEF.addMapping(dictionary, null);
            xmlDoc.setElementFactory(dEF);
            // The builder receives the parser's events and assembles the document as parsing runs.
            parser.setContentHandler(xmlDoc);
            parser.parse(inSrc);
            org.w3c.dom.Document doc = xmlDoc.getDocument();              
            org.w3c.dom.Element root = doc.getDocumentElement();
            // Merge adjacent text nodes.
            root.normalize();
            // The builder, not the document, is returned; the caller reads the tree through
            // getDocument.
            return xmlDoc;
        } 
        catch (SAXParseException e) 
        {
            MessageCentre.get().log(dictionary, e);
        } 
        catch (SAXException e) 
        {
            // A SAXException may wrap the real cause; that cause is logged when present, otherwise
            // the exception itself.
            Exception x = e.getException();
            MessageCentre.get().log(dictionary, (x==null)?e:x);
        } 
        catch (IOException e) 
        {
            MessageCentre.get().log(dictionary, e);
        }  
        return null;
    }

    public static boolean isOK(String messageString)
    {
        if (messageString == null)
            return false;
        // Splitting on '<' makes each tag its own token: "<RESPONSE><OK/></RESPONSE>" gives
        // "RESPONSE>", "OK/>" and "/RESPONSE>", so the second matches; "<OK />" with a space or
        // "<OK>" does not.
        StringTokenizer err_message = new StringTokenizer(messageString, "<");
        int size = 0;
        while (true) 
        {
            if (err_message.hasMoreElements()) 
            {
                String errMsg = err_message.nextElement().toString();
                if (errMsg.equalsIgnoreCase("OK/>")) 
                {
                    return true;
                }
            }
            else
            {
                // All tokens were checked with no "OK/>" among them, including an empty string,
                // which has no tokens.
                return false;
            }
        }
    }
}
