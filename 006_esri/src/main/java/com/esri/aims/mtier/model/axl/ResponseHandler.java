/*
 * Reads an AXL response with SAX and turns any ERROR or WARNING elements into one
 * ErrorAndWarningException thrown when the document ends. At a start tag, parseErrorAndWarning
 * creates the exception on first use, records the code attribute and seeds the text buffer with
 * the message attribute; characters then append body text, and the matching end tag stores the
 * pair and resets the buffer and code.
 */
package com.esri.aims.mtier.model.axl;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ResponseHandler extends DefaultHandler
{

    private ErrorAndWarningException errorException;
    private boolean inElement = false;
    private StringBuffer text = new StringBuffer("");
    /**
     * Code of the element being read; 0 when its code attribute is absent.
     */
    private int code = 0;

    public ResponseHandler()
    {
    }

    public void startElement(String uri, String localName, String qName,
            Attributes atts) throws SAXException
    {
        if (qName == null)
            return;
        
        // An OK element carries nothing to record.
        if (qName.equals("OK"))
            return;

        if (qName.equals("ERROR"))
        {
            parseErrorAndWarning(atts);
            if (!AXLException.checkFlag)
                return;
        }

        if (qName.equals("WARNING"))
        {
            parseErrorAndWarning(atts);
        }
    }

    public void endElement(String uri, String localName, String qName)
    {
        if (qName.equals("ERROR"))
        {
            errorException.addError(code, text.toString());
            // Resetting here keeps one entry's text and code from leaking into the next.
            resetState();
            if (!AXLException.checkFlag)
                return;
        }
        if (qName.equals("WARNING"))
        {
            errorException.addWarning(code, text.toString());
            resetState();
        }
    }

    public void characters(char ch[], int start, int length)
            throws SAXException
    {
        // Text outside an ERROR or WARNING element is dropped because inElement is false there.
        if (inElement)
            text = text.append(ch, start, length);
    }    
    
    /**
     * Throws only if at least one ERROR or WARNING was seen; a response without them ends
     * normally.
     */
    public void endDocument() throws ErrorAndWarningException
    {
        if (errorException != null)
            throw errorException;
    }
    
    protected void parseErrorAndWarning(Attributes attributes)
    {
        boolean checkFlag = AXLException.checkFlag;
        
        inElement = true;
        
        if (errorException == null)
        {
            errorException = new ErrorAndWarningException();
        }

        // A missing code attribute becomes 0; a non-numeric one makes Integer.parseInt throw
        // NumberFormatException.
        code = Integer.parseInt(attributes.getValue("code") != null ? attributes
                .getValue("code")
                : "0");

        String message = attributes.getValue("message");
        if (message == null)
            message = "";

        // The message attribute comes first, so an element with message "x" and body text "y" is
        // stored as "xy".
        text.append(message);
        
        if (Symbol.toggled)
        {
            AXLException.checkFlag = !checkFlag;
        }
    }
    
    private void resetState()
    {
        inElement = false;
        text = new StringBuffer("");
        code = 0;
    }

}
