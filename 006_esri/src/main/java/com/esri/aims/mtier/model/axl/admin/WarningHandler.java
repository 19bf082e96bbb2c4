package com.esri.aims.mtier.model.axl.admin;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Handler for the SAX parser used to extract warnings about invalid values from
 * warning elements in the AXL response to a management request.
 * 
 * 
 */
public class WarningHandler extends DefaultHandler {
    /**
     * A Warnings object containing the warnings found in the parsed response.
     */
    private Warnings warnings = null;

    /** This StringBuffer contains the message of a warning. */
    private StringBuffer messageBuffer = new StringBuffer("");

    /** The code of the current warning. */
    private int warningCode = 0;

    /**
     * Returns the warnings that occurred as a result of parsing the AXL response.
     * 
     * @return A Warnings object containing all the warning messages. May be
     *         <code>null</code>.
     */
    public Warnings getWarnings() {
        return warnings;
    }

    public void startElement(String nsURI, String sName, String qName, Attributes attributes) throws SAXException {
        // Only the qualified name is checked, and every element other than WARNING is ignored.
        if (qName != null && qName.equals("WARNING")) {
            startWarning(attributes);
        }
    }

    public void endElement(String nsURI, String sName, String qName) {
        // Each closing WARNING records one entry from the code and message gathered at its start,
        // then clears them for the next warning.
        if (qName.equals("WARNING")) {
            warnings.addWarning(warningCode, messageBuffer.toString());
            reset();
        }
    }

    /**
     * Performs appropriate processing in reaction to a start warning element in the
     * AXL response.
     * 
     * @param attributes contains the attributes of the warning element (the
     *                   warning code and message).
     */
    private void startWarning(Attributes attributes) {
        // The collection is created lazily, so getWarnings stays null when the response holds no
        // WARNING element.
        if (warnings == null) {
            warnings = new Warnings();
        }

        // A missing code attribute counts as 0. A non-numeric code throws NumberFormatException
        // out of the parse.
        warningCode = Integer.parseInt((attributes.getValue("code") != null) ? attributes.getValue("code") : "0");

        String warningMessage = attributes.getValue("message");
        warningMessage = (warningMessage != null) ? warningMessage : "";

        // The message is appended rather than assigned, so reset must clear the buffer between
        // warnings.
        messageBuffer.append(warningMessage);
    }

    /**
     * Resets the state of the WarningHandler so it can parse another warning
     * element.
     */
    private void reset() {
        messageBuffer = new StringBuffer("");
        warningCode = 0;
    }
}
